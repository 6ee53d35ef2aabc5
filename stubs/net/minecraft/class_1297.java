// Stand-in for Minecraft's entity (not the game's code): a position, and an id once spawned in a world.
package net.minecraft;

public abstract class class_1297 {
	private class_3218 world;
	private int id = -1;
	private boolean removed;
	private double x;
	private double y;
	private double z;

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public int method_5628() {
		return id;
	}

	public void method_31472() {
		removed = true;
		if (world != null) {
			world.removeEntity(this);
		}
	}

	public boolean isRemoved() {
		return removed;
	}

	void spawn(class_3218 world, int id) {
		this.world = world;
		this.id = id;
	}
}
