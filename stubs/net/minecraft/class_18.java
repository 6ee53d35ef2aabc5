// Stand-in for Minecraft's persistent state (not the game's code).
package net.minecraft;

public abstract class class_18 {
	private boolean dirty;

	public void method_80() {
		dirty = true;
	}

	boolean isDirty() {
		return dirty;
	}

	void clearDirty() {
		dirty = false;
	}
}
