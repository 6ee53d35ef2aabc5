// Stand-in for Fabric API's attachment registry (not Fabric's code): persistent attachment types by id.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;

import java.util.HashMap;
import java.util.Map;

public final class AttachmentRegistry {
	private static final Map<class_2960, AttachmentType<?>> TYPES = new HashMap<>();

	private AttachmentRegistry() {
	}

	public static <A> AttachmentType<A> createPersistent(class_2960 id, Codec<A> codec) {
		AttachmentType<A> type = new AttachmentType<>(id, codec);
		if (TYPES.putIfAbsent(id, type) != null) {
			throw new IllegalStateException("attachment already registered: " + id);
		}
		return type;
	}
}
