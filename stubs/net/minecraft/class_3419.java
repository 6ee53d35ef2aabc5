// Stand-in for Minecraft's sound categories (not the game's code).
package net.minecraft;

public enum class_3419 {
	field_15245,
	field_15252,
	field_15256
}
