// Stand-in for Minecraft's block constants (not the game's code).
package net.minecraft;

public final class class_2246 {
	public static final Block field_10124 = new Block("Air");
	public static final Block field_10499 = new Block("Barrier");

	private class_2246() {
	}
}
