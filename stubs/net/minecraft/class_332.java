// Stand-in for Minecraft's draw context (not the game's code): records each string drawn, with its place and colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<Drawn> drawn = new ArrayList<>();

	public void method_25300(TextRenderer font, String text, int centerX, int y, int color) {
		drawn.add(new Drawn(text, centerX - font.width(text) / 2, y, color));
	}

	public void method_25303(TextRenderer font, String text, int x, int y, int color) {
		drawn.add(new Drawn(text, x, y, color));
	}

	public record Drawn(String text, int x, int y, int color) {
	}

	/** The text-drawing object: six pixels a character. */
	public static class TextRenderer {
		public int width(String text) {
			return text.length() * 6;
		}
	}
}
