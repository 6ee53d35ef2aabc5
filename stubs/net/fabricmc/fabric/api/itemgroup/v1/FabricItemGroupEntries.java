// Stand-in for Fabric API's item group entries (not Fabric's code): the items a group lists.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1792;
import net.minecraft.class_5321;
import net.minecraft.class_7706;

import java.util.ArrayList;
import java.util.List;

public class FabricItemGroupEntries {
	public final List<class_1792> items = new ArrayList<>();

	/** Builds a group's listing through its event. */
	public static List<class_1792> of(class_5321<class_7706.ItemGroup> group) {
		FabricItemGroupEntries entries = new FabricItemGroupEntries();
		ItemGroupEvents.modifyEntriesEvent(group).listeners().forEach(listener -> listener.modifyEntries(entries));
		return entries.items;
	}

	public void method_45421(class_1792 item) {
		items.add(item);
	}
}
