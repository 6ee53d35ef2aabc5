// Stand-in for Minecraft's shape context (not the game's code).
package net.minecraft;

public interface class_3726 {
}
