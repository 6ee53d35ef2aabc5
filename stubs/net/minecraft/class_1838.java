// Stand-in for Minecraft's item-use context (not the game's code).
package net.minecraft;

public class class_1838 {
}
