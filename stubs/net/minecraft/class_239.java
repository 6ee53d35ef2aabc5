// Stand-in for Minecraft's hit result (not the game's code).
package net.minecraft;

public abstract class class_239 {
}
