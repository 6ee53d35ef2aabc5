// Stand-in for Minecraft's world (not the game's code): block states by position, air where none was set.
// The client's world is one of these over the same blocks as the server's, with method_8608() true.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 implements class_1922 {
	protected final Map<class_2338, class_2680> blocks;
	private final class_5321<class_1937> key;
	private final boolean client;

	protected class_1937(class_5321<class_1937> key) {
		this(key, new HashMap<>(), false);
	}

	private class_1937(class_5321<class_1937> key, Map<class_2338, class_2680> blocks, boolean client) {
		this.key = key;
		this.blocks = blocks;
		this.client = client;
	}

	/** The client's view of a server world: it sees the same blocks. */
	public static class_1937 clientView(class_1937 world) {
		return new class_1937(world.key, world.blocks, true);
	}

	public boolean method_8608() {
		return client;
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	@Override
	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}
}
