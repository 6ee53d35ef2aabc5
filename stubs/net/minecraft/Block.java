// Stand-in for Minecraft's block (not the game's code): a named block with one default state.
package net.minecraft;

public class Block extends class_4970 {
	@Override
	public String toString() {
		return name;
	}

	private final String name;
	private final class_2680 defaultState = new class_2680(this);

	public Block(String name) {
		this.name = name;
	}

	public class_2680 method_9564() {
		return defaultState;
	}

	public class_2561 method_9518() {
		return class_2561.method_43470(name);
	}
}
