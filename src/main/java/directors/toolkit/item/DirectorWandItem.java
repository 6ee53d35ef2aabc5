package directors.toolkit.item;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;

/**
 * Simple wand item.
 */
public class DirectorWandItem extends class_1792 {
	/**
	 * Expects settings that already carry DIRECTOR_WAND_KEY; ModItems sets it before construction.
	 */
	public DirectorWandItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		// Accepts the use without changing the world itself.
		return class_1269.field_5812;
	}
}
