// Stand-in for Minecraft's persistent-state type (not the game's code): an id, a factory for a new state,
// and the codec it is saved and read back through.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public record class_10741<T extends class_18>(String id, Supplier<T> factory, Codec<T> codec, Object dataFix) {
}
