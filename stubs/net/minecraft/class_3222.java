// Stand-in for Minecraft's server player (not the game's code): a position, a look direction, two hands,
// the payloads the server sent it, and a raycast that steps through its world's blocks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1297 {
	private final class_3218 world;
	private double lookX;
	private double lookY;
	private double lookZ = 1;
	private class_1799 mainHand = class_1799.EMPTY;
	private class_1799 offHand = class_1799.EMPTY;
	public final List<class_8710> received = new ArrayList<>();

	public class_3222(class_3218 world, double x, double y, double z) {
		this.world = world;
		method_5814(x, y, z);
	}

	public class_3218 method_51469() {
		return world;
	}

	/** Turns the player to look along the given direction. */
	public void look(double x, double y, double z) {
		double length = Math.sqrt(x * x + y * y + z * z);
		this.lookX = x / length;
		this.lookY = y / length;
		this.lookZ = z / length;
	}

	/** Turns the player to look at the centre of the given block. */
	public void lookAt(class_2338 pos) {
		look(pos.method_10263() + 0.5 - method_23317(), pos.method_10264() + 0.5 - method_23318(), pos.method_10260() + 0.5 - method_23321());
	}

	public class_1799 method_6047() {
		return mainHand;
	}

	public class_1799 method_6079() {
		return offHand;
	}

	public void setHands(class_1799 mainHand, class_1799 offHand) {
		this.mainHand = mainHand;
		this.offHand = offHand;
	}

	/**
	 * Steps along the look direction from the player's position: the first block that is not air is hit;
	 * past the distance it is a miss, at the block where the ray ended.
	 */
	public class_239 method_5745(double distance, float tickDelta, boolean fluids) {
		double step = 0.05;
		class_2338 pos = blockAt(0);
		for (double travelled = 0; travelled <= distance; travelled += step) {
			pos = blockAt(travelled);
			if (!world.method_8320(pos).method_26215()) {
				return new class_3965(pos);
			}
		}
		return new class_3965(pos);
	}

	private class_2338 blockAt(double travelled) {
		return new class_2338((int) Math.floor(method_23317() + lookX * travelled),
				(int) Math.floor(method_23318() + lookY * travelled), (int) Math.floor(method_23321() + lookZ * travelled));
	}
}
