/*
 * Tests drive a whole client and server round trip only through these helpers. place sets world
 * blocks directly, save goes through the client's save payload, settings builds
 * DirectorBlockSettings from the defaults, and received filters what the player was sent. Passing
 * a closed session's folder to the second constructor starts a new server over that world, which
 * is how persistence is tested.
 */
package directors.toolkit;

import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.item.ModItems;
import directors.toolkit.network.SaveDirectorBlockPayload;

import host.Loader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.Block;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * One play session as the game joins the mod: the mod loaded through the stand-in loader, a server over a
 * world folder, a player holding the wand at 0.5, 64, 0.5 looking along +z, and that player's client.
 */
final class Session implements AutoCloseable {
	/**
	 * Shared across sessions so tests can use assertSame on block identity, even after a restart.
	 */
	static final Block STONE = new Block("Stone");

	final Path folder;
	final MinecraftServer server;
	final class_3218 world;
	final class_3222 player;
	final class_310 client;

	Session() throws Exception {
		// A new temporary folder each time, so a session started this way sees no earlier world.
		this(Files.createTempDirectory("directors-test"));
	}

	Session(Path folder) throws Exception {
		Loader.load(true);
		this.folder = folder;
		server = new MinecraftServer(folder);
		server.start();
		world = server.world();
		player = new class_3222(world, 0.5, 64, 0.5);
		// The wand goes in the first hand slot; tests move it to the second slot, or empty both,
		// to change what the player holds.
		player.setHands(new class_1799(ModItems.DIRECTOR_WAND), class_1799.EMPTY);
		client = new class_310(player, 800, 480);
		// Joining last, after the client exists, lets the sync sent on join reach the client's
		// cache.
		server.join(player);
	}

	class_2338 place(int x, int y, int z) {
		class_2338 pos = new class_2338(x, y, z);
		world.method_8652(pos, STONE.method_9564(), 3);
		return pos;
	}

	/** Sends the settings as the screen does, through the client's save payload. */
	void save(DirectorBlockSettings s, class_2338... positions) {
		// Arguments must follow the payload's constructor order exactly; a swapped pair of
		// same-typed values would still compile but save the wrong setting.
		ClientPlayNetworking.send(new SaveDirectorBlockPayload(List.of(positions), s.visible(), s.collision(), s.triggerType(),
				s.triggerRadius(), s.triggerDelay(), s.triggerMode(), s.visibilityActionEnabled(), s.triggeredVisibility(),
				s.collisionActionEnabled(), s.triggeredCollision(), s.flickerActionEnabled(), s.flickerDuration(),
				s.flickerInterval(), s.moveActionEnabled(), s.moveX(), s.moveY(), s.moveZ(), s.moveDuration(), s.movementType(),
				s.soundActionEnabled(), s.soundName(), s.particlesActionEnabled(), s.particlesName(), s.particleAmount(),
				s.redstoneActionEnabled(), s.redstonePower(), s.redstoneDuration()));
	}

	/** The defaults, with the given base flags and each given part in place of its default. */
	static DirectorBlockSettings settings(boolean visible, boolean collision, Record... parts) {
		DirectorBlockSettings d = DirectorBlockSettings.defaults();
		// Parts are matched by exact runtime class, so a later part of the same class replaces an
		// earlier one and a part of any other class is ignored. The casts below rely on this fixed
		// order.
		Record[] all = {d.trigger(), d.visibilityAction(), d.collisionAction(), d.flicker(), d.move(), d.sound(), d.particles(), d.redstone()};
		for (Record part : parts) {
			for (int i = 0; i < all.length; i++) {
				if (all[i].getClass() == part.getClass()) {
					all[i] = part;
				}
			}
		}
		return new DirectorBlockSettings(visible, collision, (DirectorBlockSettings.TriggerSettings) all[0],
				(DirectorBlockSettings.VisibilitySettings) all[1], (DirectorBlockSettings.CollisionSettings) all[2],
				(DirectorBlockSettings.FlickerSettings) all[3], (DirectorBlockSettings.MoveSettings) all[4],
				(DirectorBlockSettings.SoundSettings) all[5], (DirectorBlockSettings.ParticleSettings) all[6],
				(DirectorBlockSettings.RedstoneSettings) all[7]);
	}

	void tick(int times) {
		for (int i = 0; i < times; i++) {
			server.tick();
		}
	}

	<T> List<T> received(Class<T> type) {
		// Covers every payload since the player joined, unless a test has cleared player.received.
		return player.received.stream().filter(type::isInstance).map(type::cast).toList();
	}

	@Override
	public void close() {
		// Disconnecting clears the client cache, as the disconnect test shows, so the next session
		// starts without these blocks.
		client.disconnect();
		server.stop();
	}
}
