// Stand-in for Fabric API's item group events (not Fabric's code): one event a group.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5321;
import net.minecraft.class_7706;

import java.util.HashMap;
import java.util.Map;

public final class ItemGroupEvents {
	private static final Map<class_5321<class_7706.ItemGroup>, Event<ModifyEntries>> EVENTS = new HashMap<>();

	private ItemGroupEvents() {
	}

	public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_7706.ItemGroup> group) {
		return EVENTS.computeIfAbsent(group, key -> new Event<>());
	}

	public interface ModifyEntries {
		void modifyEntries(FabricItemGroupEntries entries);
	}
}
