// Stand-in for Minecraft's entity type (not the game's code).
package net.minecraft;

public final class class_1299<T> {
	public static final class_1299<class_8113.class_8115> field_42460 = new class_1299<>();

	private class_1299() {
	}
}
