/*
 * Registers one persistent attachment type that holds a single block position under selected_block
 * in this mod's namespace. It is created when the class loads, and calling initialize forces that;
 * initialize itself only logs.
 */
package directors.toolkit.attachment;

import directors.toolkit.DirectorsToolkit;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2338;
import net.minecraft.class_2960;

public final class ModAttachments {
	public static final AttachmentType<class_2338> SELECTED_BLOCK = AttachmentRegistry.createPersistent(
			class_2960.method_60655(DirectorsToolkit.MOD_ID, "selected_block"),
			class_2338.field_25064
	);

	private ModAttachments() {
	}

	public static void initialize() {
		DirectorsToolkit.LOGGER.info("Registering attachments for {}", DirectorsToolkit.MOD_ID);
	}
}
