// Stand-in for Fabric API's payload type registry (not Fabric's code): each payload id's codec, per direction.
// send() encodes a payload with its registered codec into a buffer over a netty ByteBuf and decodes it the
// way the other side would; a type never registered in that direction fails.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.HashMap;
import java.util.Map;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>("S2C");
	private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("C2S");

	private final String direction;
	private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

	private PayloadTypeRegistry(String direction) {
		this.direction = direction;
	}

	public static PayloadTypeRegistry<class_9129> playS2C() {
		return S2C;
	}

	public static PayloadTypeRegistry<class_9129> playC2S() {
		return C2S;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
		if (codecs.putIfAbsent(id.id(), codec) != null) {
			throw new IllegalArgumentException(id.id() + " is already registered for " + direction);
		}
	}

	public boolean isRegistered(class_8710.class_9154<?> id) {
		return codecs.containsKey(id.id());
	}

	/** Encodes the payload into bytes and returns what the other side decodes from them. */
	@SuppressWarnings("unchecked")
	public static class_8710 send(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registry.codecs.get(payload.method_56479().id());
		if (codec == null) {
			throw new IllegalArgumentException(payload.method_56479().id() + " is not registered for " + registry.direction);
		}
		ByteBuf bytes = Unpooled.buffer();
		codec.encode(new class_9129(bytes), payload);
		class_8710 decoded = codec.decode(new class_9129(bytes));
		if (bytes.isReadable()) {
			throw new IllegalStateException(bytes.readableBytes() + " bytes left unread by " + payload.method_56479().id());
		}
		return decoded;
	}
}
