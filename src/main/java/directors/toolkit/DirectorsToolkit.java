/*
 * Server-side entry point that registers attachments, items, the trigger handler and six payload
 * types, then wires up the director-block editing flow. A client sends a selection, and the server
 * replies with the first block's settings so the editor can open. A later save or delete message
 * then changes stored settings and runtime state at every selected position. After any change,
 * each player in that world gets a full snapshot of its director blocks, followed by a refresh for
 * each position. Players also get a snapshot when they join, and all runtime state is dropped when
 * the server stops.
 */
package directors.toolkit;

import directors.toolkit.attachment.ModAttachments;
import directors.toolkit.data.DirectorBlockManager;
import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.item.ModItems;
import directors.toolkit.network.DeleteDirectorBlocksPayload;
import directors.toolkit.network.OpenDirectorScreenPayload;
import directors.toolkit.network.OpenSelectionPayload;
import directors.toolkit.network.RefreshDirectorBlockPayload;
import directors.toolkit.network.SaveDirectorBlockPayload;
import directors.toolkit.network.SyncDirectorBlocksPayload;
import directors.toolkit.trigger.DirectorRuntimeManager;
import directors.toolkit.trigger.DirectorRuntimeState;
import directors.toolkit.trigger.DirectorTriggerHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectorsToolkit implements ModInitializer {
	public static final String MOD_ID = "directors-toolkit";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Upper bound on positions per message: every receiver drops a list that is empty or longer
	 * than this, so a list of 256 is handled and a list of 257 is ignored with no reply.
	 */
	public static final int MAX_SELECTION_SIZE = 256;

	@Override
	public void onInitialize() {
		ModAttachments.initialize();
		ModItems.initialize();
		DirectorTriggerHandler.register();

		// Each payload type is registered for its direction before any receiver or send uses it;
		// the first three go from server to client and the last three from client to server.
		PayloadTypeRegistry.playS2C().register(OpenDirectorScreenPayload.TYPE, OpenDirectorScreenPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(SyncDirectorBlocksPayload.TYPE, SyncDirectorBlocksPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(RefreshDirectorBlockPayload.TYPE, RefreshDirectorBlockPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(OpenSelectionPayload.TYPE, OpenSelectionPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(SaveDirectorBlockPayload.TYPE, SaveDirectorBlockPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(DeleteDirectorBlocksPayload.TYPE, DeleteDirectorBlocksPayload.CODEC);

		// Sync on join
		ServerPlayerEvents.JOIN.register(DirectorsToolkit::syncDirectorBlocks);
		// Runtime state belongs to one server's worlds.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> DirectorRuntimeManager.clear());

		// Answers a selection by opening the editor on the sending client; nothing is stored here,
		// this receiver only reads settings.
		ServerPlayNetworking.registerGlobalReceiver(OpenSelectionPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			List<class_2338> positions = payload.positions();
			if (positions.isEmpty() || positions.size() > MAX_SELECTION_SIZE) {
				return;
			}

			// Use the first position to seed editor defaults.
			class_2338 firstPos = positions.getFirst();
			// Only the first position's settings are read, so a mixed selection opens with that
			// block's values, and a block with no stored settings gets the defaults.
			DirectorBlockSettings settings = DirectorBlockManager.getSettings(player.method_51469(), firstPos);
			if (settings == null) {
				settings = DirectorBlockSettings.defaults();
			}

			ServerPlayNetworking.send(player, new OpenDirectorScreenPayload(List.copyOf(positions), settings));
		});

		ServerPlayNetworking.registerGlobalReceiver(SaveDirectorBlockPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			class_3218 world = player.method_51469();

			List<class_2338> positions = payload.positions();
			// Changes require the wand in either hand and the same 1 to 256 size bound; failing
			// any check ends the handler with no reply.
			if (!isHoldingWand(player) || positions.isEmpty() || positions.size() > MAX_SELECTION_SIZE) {
				return;
			}

			// One settings record is built from the payload fields and shared by every position in
			// the loop below.
			DirectorBlockSettings settings = new DirectorBlockSettings(
					payload.visible(),
					payload.collision(),
					new DirectorBlockSettings.TriggerSettings(
							payload.triggerType(),
							payload.triggerRadius(),
							payload.triggerDelay(),
							payload.triggerMode()
					),
					new DirectorBlockSettings.VisibilitySettings(
							payload.visibilityActionEnabled(),
							payload.triggeredVisibility()
					),
					new DirectorBlockSettings.CollisionSettings(
							payload.collisionActionEnabled(),
							payload.triggeredCollision()
					),
					new DirectorBlockSettings.FlickerSettings(
							payload.flickerActionEnabled(),
							payload.flickerDuration(),
							payload.flickerInterval()
					),
					new DirectorBlockSettings.MoveSettings(
							payload.moveActionEnabled(),
							payload.moveX(),
							payload.moveY(),
							payload.moveZ(),
							payload.moveDuration(),
							payload.movementType()
					),
					new DirectorBlockSettings.SoundSettings(
							payload.soundActionEnabled(),
							payload.sound()
					),
					new DirectorBlockSettings.ParticleSettings(
							payload.particlesActionEnabled(),
							payload.particles(),
							payload.particleAmount()
					),
					new DirectorBlockSettings.RedstoneSettings(
							payload.redstoneActionEnabled(),
							payload.redstonePower(),
							payload.redstoneDuration()
					)
			);

			// Apply the same settings to every director block in the selection.
			for (class_2338 pos : positions) {
				// The runtime and its remembered original block state are read before the settings
				// are replaced, because only an existing runtime carries an original.
				var runtime = DirectorRuntimeManager.get(world, pos);
				var rememberedOriginal = runtime != null ? runtime.getOriginalBlockState() : null;
				DirectorBlockManager.setSettings(world, pos, settings);
				if (runtime == null) {
					// A runtime is created from the new settings only when none existed, so it has
					// no original to put back.
					runtime = DirectorRuntimeManager.getOrCreate(world, pos, settings);
				}
				// Reset puts current visibility and collision back to the newly configured values;
				// the remembered original is written back afterwards so the state captured before
				// this save is kept.
				runtime.reset(settings.visible(), settings.collision());
				if (rememberedOriginal != null) {
					runtime.setOriginalBlockState(rememberedOriginal);
				}
				DirectorTriggerHandler.applyInitialVisibility(world, pos, settings, runtime);
			}

			// The snapshot goes to every player in this world before the per-position refreshes,
			// so each client's cache already holds the new states when the refresh arrives.
			syncDirectorBlocksForLevel(world);
			for (class_2338 pos : positions) {
				refreshDirectorBlock(world, pos);
			}
		});

		ServerPlayNetworking.registerGlobalReceiver(DeleteDirectorBlocksPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			class_3218 world = player.method_51469();

			List<class_2338> positions = payload.positions();
			if (!isHoldingWand(player) || positions.isEmpty() || positions.size() > MAX_SELECTION_SIZE) {
				return;
			}

			for (class_2338 pos : positions) {
				// The original block state is put back into the world before the runtime holding
				// it is removed; with no runtime or no original, the block is left as it is.
				var runtime = DirectorRuntimeManager.get(world, pos);
				if (runtime != null) {
					var original = runtime.getOriginalBlockState();
					if (original != null) {
						world.method_8652(pos, original, 3);
					}
				}
				// Dropping both settings and runtime means the position is missing from the next
				// snapshot, so clients stop outlining it.
				DirectorBlockManager.removeSettings(world, pos);
				DirectorRuntimeManager.remove(world, pos);
			}

			// Same order as saving: the snapshot first, so clients forget the deleted positions,
			// then the refreshes redraw them.
			syncDirectorBlocksForLevel(world);
			for (class_2338 pos : positions) {
				refreshDirectorBlock(world, pos);
			}
		});
	}

	// Only a player holding the wand, as one must to select blocks, may change director blocks.
	private static boolean isHoldingWand(class_3222 player) {
		return player.method_6047().method_31574(ModItems.DIRECTOR_WAND) || player.method_6079().method_31574(ModItems.DIRECTOR_WAND);
	}

	/**
	 * Builds a full snapshot of this player's world from the stored settings. A block with a
	 * runtime reports its current collision, visibility and triggered flag; a block without one
	 * reports its configured values and not triggered. The client replaces its whole cache with
	 * this list, so every send must carry every block.
	 */
	public static void syncDirectorBlocks(class_3222 player) {
		class_3218 world = player.method_51469();
		Map<class_2338, DirectorBlockSettings> blocks = DirectorBlockManager.getAll(world);
		List<SyncDirectorBlocksPayload.Entry> entries = new ArrayList<>();
		for (Map.Entry<class_2338, DirectorBlockSettings> entry : blocks.entrySet()) {
			class_2338 pos = entry.getKey();
			DirectorBlockSettings settings = entry.getValue();
			DirectorRuntimeState runtime = DirectorRuntimeManager.get(world, pos);
			boolean currentCollision = runtime != null ? runtime.isCurrentCollision() : settings.collision();
			boolean currentVisibility = runtime != null ? runtime.isCurrentVisibility() : settings.visible();
			boolean triggered = runtime != null && runtime.isTriggered();
			entries.add(new SyncDirectorBlocksPayload.Entry(pos, currentCollision, currentVisibility, triggered));
		}

		ServerPlayNetworking.send(player,
				new SyncDirectorBlocksPayload(List.copyOf(entries)));
	}

	/**
	 * Sends to the players of the given world only; players in other worlds keep their caches.
	 */
	public static void syncDirectorBlocksForLevel(class_3218 world) {
		for (class_3222 player : world.method_18456()) {
			syncDirectorBlocks(player);
		}
	}

	/**
	 * Every player in the world is told to redraw around pos, even players who made no edit.
	 */
	public static void refreshDirectorBlock(class_3218 world, class_2338 pos) {
		for (class_3222 player : world.method_18456()) {
			ServerPlayNetworking.send(player, new RefreshDirectorBlockPayload(pos));
		}
	}
}
