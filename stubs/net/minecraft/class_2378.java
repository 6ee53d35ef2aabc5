// Stand-in for Minecraft's registry (not the game's code): values by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
	private final Map<class_2960, T> entries = new LinkedHashMap<>();

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
		if (registry.entries.putIfAbsent(key.id(), value) != null) {
			throw new IllegalStateException("already registered: " + key.id());
		}
		return value;
	}

	public T get(class_2960 id) {
		return entries.get(id);
	}
}
