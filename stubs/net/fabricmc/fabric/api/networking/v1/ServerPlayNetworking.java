// Stand-in for Fabric API's server networking (not Fabric's code): what the server sends a player reaches
// the client of that player, if one runs, through the bytes; a client's sends reach the receivers here.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import java.util.HashMap;
import java.util.Map;

public final class ServerPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		RECEIVERS.put(type, handler);
	}

	public static void send(class_3222 player, class_8710 payload) {
		class_8710 received = PayloadTypeRegistry.send(PayloadTypeRegistry.playS2C(), payload);
		player.received.add(received);
		class_310 client = class_310.method_1551();
		if (client != null && client.field_1724 == player) {
			ClientPlayNetworking.receive(client, received);
		}
	}

	/** Hands a payload that came from the player's client to its receiver. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(class_3222 player, T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
		if (handler != null) {
			handler.receive(payload, new Context(player));
		}
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_3222 player) {
	}
}
