// Stand-in for Minecraft's voxel shape (not the game's code).
package net.minecraft;

public final class class_265 {
	private final String name;

	class_265(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
