// Stand-in for Minecraft's sound constants (not the game's code).
package net.minecraft;

public final class class_3417 {
	public static final Sound field_14793 = new Sound("block.bell.use");
	public static final Sound field_14564 = new Sound("ambient.cave");
	public static final Sound field_14865 = new Sound("entity.lightning_bolt.thunder");
	public static final Sound field_14791 = new Sound("block.stone_button.click_on");

	private class_3417() {
	}

	public record Sound(String id) {
	}
}
