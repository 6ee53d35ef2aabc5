// Stand-in for Minecraft's shape outline drawing (not the game's code): the outline goes to the line buffer.
package net.minecraft;

public final class class_9974 {
	private class_9974() {
	}

	public static void method_62296(MatrixStack matrices, class_4588 lines, class_265 shape, double x, double y, double z, int color, float width) {
		lines.outline(shape, x, y, z, color, width);
	}

	/** The transform stack. */
	public static final class MatrixStack {
	}
}
