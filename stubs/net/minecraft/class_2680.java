// Stand-in for Minecraft's block state (not the game's code): one state a block.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
	private final Block block;

	class_2680(Block block) {
		this.block = block;
	}

	public boolean method_27852(Block block) {
		return this.block == block;
	}

	public boolean method_26215() {
		return block == class_2246.field_10124;
	}

	public Block method_26204() {
		return block;
	}

	@Override
	public String toString() {
		return block.method_9518().getString();
	}
}
