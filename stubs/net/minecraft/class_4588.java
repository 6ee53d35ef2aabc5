// Stand-in for Minecraft's vertex consumer (not the game's code): a line buffer that outlines go into.
package net.minecraft;

public interface class_4588 {
	void outline(class_265 shape, double x, double y, double z, int color, float width);

	/** The buffer source: a buffer for a layer. */
	interface Provider {
		class_4588 method_73477(class_12249.Layer layer);
	}
}
