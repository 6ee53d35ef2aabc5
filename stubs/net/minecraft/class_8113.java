// Stand-in for Minecraft's display entity (not the game's code) and its block display.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
	public static class class_8115 extends class_8113 {
		private class_2680 blockState = class_2246.field_10124.method_9564();

		public class_8115(class_1299<?> type, class_1937 world) {
		}

		private void method_48883(class_2680 state) {
			this.blockState = state;
		}

		public class_2680 blockState() {
			return blockState;
		}
	}
}
