// Stand-in for Minecraft's abstract block and block-state base (not the game's code).
package net.minecraft;

public abstract class class_4970 {
	public abstract static class class_4971 {
		/** The collision shape: a full cube for a block, none for air. */
		public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) {
			return ((class_2680) this).method_26215() ? class_259.method_1073() : class_259.method_1077();
		}
	}
}
