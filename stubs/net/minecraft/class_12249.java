// Stand-in for Minecraft's render layers (not the game's code).
package net.minecraft;

public final class class_12249 {
	private static final Layer LINES = new Layer("lines");

	private class_12249() {
	}

	public static Layer method_76015() {
		return LINES;
	}

	public record Layer(String name) {
	}
}
