// Stand-in for Fabric API's client networking (not Fabric's code): a send goes, through the bytes, to the
// server's receiver with this client's player; what the server sends reaches the receivers here.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

import java.util.HashMap;
import java.util.Map;

public final class ClientPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		RECEIVERS.put(type, handler);
	}

	public static void send(class_8710 payload) {
		class_8710 received = PayloadTypeRegistry.send(PayloadTypeRegistry.playC2S(), payload);
		ServerPlayNetworking.receive(class_310.method_1551().field_1724, received);
	}

	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(class_310 client, T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
		if (handler != null) {
			handler.receive(payload, new Context(client));
		}
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_310 client) {
	}
}
