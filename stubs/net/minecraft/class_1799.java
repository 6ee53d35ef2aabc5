// Stand-in for Minecraft's item stack (not the game's code): what a hand holds.
package net.minecraft;

public final class class_1799 {
	public static final class_1799 EMPTY = new class_1799(null);
	private final class_1792 item;

	public class_1799(class_1792 item) {
		this.item = item;
	}

	public boolean method_31574(class_1792 item) {
		return this.item != null && this.item == item;
	}
}
