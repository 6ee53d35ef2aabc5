// Stand-in for Minecraft's button (not the game's code): a click runs its action while active and visible.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {
	private final Consumer<class_4185> onPress;

	private class_4185(int y, class_2561 label, Consumer<class_4185> onPress) {
		super(y, label);
		this.onPress = onPress;
	}

	public static Builder method_46430(class_2561 label, Consumer<class_4185> onPress) {
		return new Builder(label, onPress);
	}

	public void click() {
		if (field_22763 && field_22764) {
			onPress.accept(this);
		}
	}

	public static class Builder {
		private final class_2561 label;
		private final Consumer<class_4185> onPress;
		private int y;

		private Builder(class_2561 label, Consumer<class_4185> onPress) {
			this.label = label;
			this.onPress = onPress;
		}

		/**
		 * The x, width and height are ignored, unlike Minecraft's builder, which sets the button's
		 * bounds.
		 */
		public Builder method_46434(int x, int y, int width, int height) {
			this.y = y;
			return this;
		}

		public class_4185 method_46431() {
			return new class_4185(y, label, onPress);
		}
	}
}
