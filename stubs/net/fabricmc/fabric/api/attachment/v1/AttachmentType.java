// Stand-in for Fabric API's attachment type (not Fabric's code).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;

public record AttachmentType<A>(class_2960 id, Codec<A> codec) {
}
