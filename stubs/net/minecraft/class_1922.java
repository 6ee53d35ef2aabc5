// Stand-in for Minecraft's block getter (not the game's code): something block states are read from.
package net.minecraft;

public interface class_1922 {
	class_2680 method_8320(class_2338 pos);
}
