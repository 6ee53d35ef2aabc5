// Stand-in for Minecraft's clickable widget (not the game's code).
package net.minecraft;

public abstract class class_339 {
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	/**
	 * Unlike Minecraft's widget, no x, width or height is kept.
	 */
	private int y;
	private class_2561 message;

	protected class_339(int y, class_2561 message) {
		this.y = y;
		this.message = message;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public int y() {
		return y;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public String label() {
		return message.getString();
	}
}
