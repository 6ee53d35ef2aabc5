// Stand-in for Fabric API's world render context (not Fabric's code): records each outline drawn.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_4588;
import net.minecraft.class_9974;

import java.util.ArrayList;
import java.util.List;

public class WorldRenderContext {
	public final List<Outline> outlines = new ArrayList<>();
	private final class_9974.MatrixStack matrices = new class_9974.MatrixStack();

	public class_4588.Provider consumers() {
		// The layer is ignored, and each outline is only recorded, never drawn.
		return layer -> (shape, x, y, z, color, width) -> outlines.add(new Outline(shape.toString(), x, y, z, color, width));
	}

	public class_9974.MatrixStack matrices() {
		return matrices;
	}

	public record Outline(String shape, double x, double y, double z, int color, float width) {
	}
}
