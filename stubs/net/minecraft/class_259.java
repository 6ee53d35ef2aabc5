// Stand-in for Minecraft's shape factories (not the game's code).
package net.minecraft;

public final class class_259 {
	private static final class_265 EMPTY = new class_265("empty");
	private static final class_265 CUBE = new class_265("full cube");

	private class_259() {
	}

	public static class_265 method_1073() {
		return EMPTY;
	}

	public static class_265 method_1077() {
		return CUBE;
	}
}
