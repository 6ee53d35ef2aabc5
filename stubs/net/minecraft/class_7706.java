// Stand-in for Minecraft's item groups (not the game's code): the Tools group's key.
package net.minecraft;

public final class class_7706 {
	public static final class_5321<ItemGroup> field_41060 =
			new class_5321<>(class_2960.method_60655("minecraft", "item_group"), class_2960.method_60655("minecraft", "tools_and_utilities"));

	private class_7706() {
	}

	/** The item-group type, named for the key only. */
	public static final class ItemGroup {
		private ItemGroup() {
		}
	}
}
