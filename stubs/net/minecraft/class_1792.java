// Stand-in for Minecraft's item (not the game's code).
package net.minecraft;

public class class_1792 {
	private final class_5321<class_1792> key;

	public class_1792(class_1793 settings) {
		if (settings.key == null) {
			throw new IllegalStateException("item settings carry no registry key");
		}
		this.key = settings.key;
	}

	public class_1269 method_7884(class_1838 context) {
		return class_1269.PASS;
	}

	@Override
	public String toString() {
		return key.id().toString();
	}

	/** The settings an item is built from. */
	public static class class_1793 {
		/**
		 * Stored but never read here, unlike Minecraft, where it caps the stack size.
		 */
		private int maxCount = 64;
		private class_5321<class_1792> key;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}
	}
}
