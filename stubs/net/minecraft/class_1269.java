// Stand-in for Minecraft's action result (not the game's code).
package net.minecraft;

public enum class_1269 {
	field_5812,
	PASS
}
