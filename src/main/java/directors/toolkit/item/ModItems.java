/*
 * Registers the wand item under a namespaced key in the item registry and adds it to a creative
 * item group. Calling initialize loads the class, so the static registration runs before the group
 * listener is hooked.
 */
package directors.toolkit.item;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItems {
	public static final class_5321<class_1792> DIRECTOR_WAND_KEY = class_5321.method_29179(
		class_7924.field_41197,
		class_2960.method_60655("directors-toolkit", "director_wand")
	);

	/**
	 * The item settings cap stacks at one and carry the same key the item is registered under.
	 */
	public static final class_1792 DIRECTOR_WAND = class_2378.method_39197(
		class_7923.field_41178,
		DIRECTOR_WAND_KEY,
		new DirectorWandItem(new class_1792.class_1793().method_7889(1).method_63686(DIRECTOR_WAND_KEY))
	);

	private ModItems() {
	}

	public static void initialize() {
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(DIRECTOR_WAND));
	}
}
