// Stand-in for Minecraft's server (not the game's code): owns a world folder and its world; starting it loads
// the world through method_3735; tick() fires the end-of-world-tick event; save() writes each changed
// persistent state; stop() saves and fires the server-stopped event.
package net.minecraft.server;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import java.nio.file.Path;

public class MinecraftServer {
	private final Path folder;
	private class_3218 world;

	public MinecraftServer(Path folder) {
		this.folder = folder;
	}

	public void start() {
		method_3735();
	}

	public void method_3735() {
		world = new class_3218(class_3218.OVERWORLD, folder.resolve("data"));
	}

	public class_3218 world() {
		return world;
	}

	public void join(class_3222 player) {
		player.method_51469().method_18456().add(player);
		for (ServerPlayerEvents.Join listener : ServerPlayerEvents.JOIN.listeners()) {
			listener.onJoin(player);
		}
	}

	public void tick() {
		for (ServerTickEvents.EndWorldTick listener : ServerTickEvents.END_WORLD_TICK.listeners()) {
			listener.onEndTick(world);
		}
	}

	public void save() {
		world.method_17983().save();
	}

	public void stop() {
		save();
		for (ServerLifecycleEvents.ServerStopped listener : ServerLifecycleEvents.SERVER_STOPPED.listeners()) {
			listener.onServerStopped(this);
		}
	}
}
