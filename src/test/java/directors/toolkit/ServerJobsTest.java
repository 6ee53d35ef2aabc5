/*
 * Exercises the server side of the payload protocol through a Session. It covers opening a
 * selection, saving and deleting settings, the sync sent on join, settings surviving into a new
 * server over the same folder, oversized selections, the wand check, the saved-data codec and
 * payload directions. Checks read stored settings through DirectorBlockManager, per-block runtime
 * through DirectorRuntimeManager, world block states and the payloads the player received. A
 * hidden block shows up as class_2246.field_10499, and a restored one is the same object as
 * Session.STONE.
 */
package directors.toolkit;

import static directors.toolkit.Session.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import directors.toolkit.client.DirectorBlockClientCache;
import directors.toolkit.data.DirectorBlockManager;
import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.data.DirectorBlockSettings.TriggerSettings;
import directors.toolkit.data.DirectorBlockSettings.VisibilitySettings;
import directors.toolkit.data.DirectorSavedData;
import directors.toolkit.item.ModItems;
import directors.toolkit.network.DeleteDirectorBlocksPayload;
import directors.toolkit.network.OpenDirectorScreenPayload;
import directors.toolkit.network.OpenSelectionPayload;
import directors.toolkit.network.RefreshDirectorBlockPayload;
import directors.toolkit.network.SyncDirectorBlocksPayload;
import directors.toolkit.trigger.DirectorRuntimeManager;
import directors.toolkit.trigger.DirectorRuntimeState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class ServerJobsTest {
	/**
	 * With visible false, saving this swaps the world block for class_2246.field_10499, which
	 * several tests check.
	 */
	private static final DirectorBlockSettings HIDDEN = settings(false, false);

	@Test
	void openingASelectionAnswersWithTheFirstBlocksSettingsOrTheDefaults() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			class_2338 b = s.place(1, 64, 3);
			ClientPlayNetworking.send(new OpenSelectionPayload(List.of(a, b)));
			OpenDirectorScreenPayload answer = s.received(OpenDirectorScreenPayload.class).getLast();
			assertEquals(List.of(a, b), answer.positions());
			// Neither a nor b has settings yet, so the answer falls back to the defaults.
			assertEquals(DirectorBlockSettings.defaults(), answer.settings());

			DirectorBlockSettings saved = settings(true, false, new TriggerSettings("Proximity", 7, 2, "One Shot"));
			s.save(saved, a);
			ClientPlayNetworking.send(new OpenSelectionPayload(List.of(a, b)));
			// Only a, the first position, has settings, and the answer carries them for the whole
			// selection.
			assertEquals(saved, s.received(OpenDirectorScreenPayload.class).getLast().settings());
		}
	}

	@Test
	void savingStoresEverywhereResetsTheRuntimeAppliesVisibilityAndTellsThePlayers() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			class_2338 b = s.place(1, 64, 3);
			s.save(settings(true, true, new VisibilitySettings(true, false)), a);
			s.tick(1);
			// The default trigger fires on the first tick, so a is triggered before the save
			// below.
			assertTrue(DirectorRuntimeManager.get(s.world, a).isTriggered());

			// Clearing the log makes the first sync payload read below the one sent by this save.
			s.player.received.clear();
			s.save(HIDDEN, a, b);
			for (class_2338 pos : List.of(a, b)) {
				assertEquals(HIDDEN, DirectorBlockManager.getSettings(s.world, pos));
				assertTrue(s.world.method_8320(pos).method_27852(class_2246.field_10499));
			}
			// Saving reset a's runtime, so it is no longer triggered.
			assertFalse(DirectorRuntimeManager.get(s.world, a).isTriggered());
			assertEquals(List.of(new SyncDirectorBlocksPayload.Entry(a, false, false, false), new SyncDirectorBlocksPayload.Entry(b, false, false, false)),
					sorted(s.received(SyncDirectorBlocksPayload.class).getFirst().entries()));
			assertEquals(List.of(new RefreshDirectorBlockPayload(a), new RefreshDirectorBlockPayload(b)), s.received(RefreshDirectorBlockPayload.class));

			s.save(settings(true, true), a, b);
			// Saving visible settings again puts the stone back at both positions.
			assertSame(Session.STONE, s.world.method_8320(a).method_26204());
			assertSame(Session.STONE, s.world.method_8320(b).method_26204());
		}
	}

	@Test
	void deletingPutsTheOriginalBackAndForgetsTheBlock() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			s.save(HIDDEN, a);
			s.player.received.clear();
			ClientPlayNetworking.send(new DeleteDirectorBlocksPayload(List.of(a)));

			assertSame(Session.STONE, s.world.method_8320(a).method_26204());
			assertNull(DirectorBlockManager.getSettings(s.world, a));
			assertNull(DirectorRuntimeManager.get(s.world, a));
			// With its only block deleted, the latest sync carries no entries.
			assertEquals(List.of(), s.received(SyncDirectorBlocksPayload.class).getLast().entries());
			assertEquals(List.of(new RefreshDirectorBlockPayload(a)), s.received(RefreshDirectorBlockPayload.class));
		}
	}

	@Test
	void aJoiningPlayerIsSentEveryDirectorBlockAndItsClientCachesExactlyThose() throws Exception {
		// Not in try-with-resources: this session is closed explicitly so that the next one can
		// reopen its folder.
		Session first = new Session();
		class_2338 a = first.place(0, 64, 3);
		class_2338 b = first.place(2, 65, 3);
		first.save(HIDDEN, a);
		first.save(settings(true, true), b);
		first.close();

		try (Session s = new Session(first.folder)) {
			assertEquals(List.of(new SyncDirectorBlocksPayload.Entry(a, false, false, false), new SyncDirectorBlocksPayload.Entry(b, true, true, false)),
					sorted(s.received(SyncDirectorBlocksPayload.class).getFirst().entries()));
			// Joining syncs both blocks, and the client cache holds exactly those two positions.
			assertEquals(Set.of(a, b), DirectorBlockClientCache.getBlocks());
		}
	}

	@Test
	void directorBlocksSavedInOneServerAreThereWithEverySettingInTheNext() throws Exception {
		// Every sub-record is given explicitly rather than taken from the defaults, so the round
		// trip through the folder covers each setting.
		DirectorBlockSettings every = new DirectorBlockSettings(false, false, new TriggerSettings("Look At", 9, 4, "One Shot"),
				new VisibilitySettings(true, true), new DirectorBlockSettings.CollisionSettings(true, true),
				new DirectorBlockSettings.FlickerSettings(true, 30, 2), new DirectorBlockSettings.MoveSettings(true, -2, 3, -4, 12, "Instant"),
				new DirectorBlockSettings.SoundSettings(true, "Bell"), new DirectorBlockSettings.ParticleSettings(true, "Flame", 7),
				new DirectorBlockSettings.RedstoneSettings(true, 9, 33));
		Session first = new Session();
		class_2338 a = first.place(-5, 70, 12);
		first.save(every, a);
		first.close();

		try (Session s = new Session(first.folder)) {
			assertEquals(Map.of(a, every), DirectorBlockManager.getAll(s.world));
		}
	}

	@Test
	void runtimeStateDoesNotOutliveItsServer() throws Exception {
		// Declared outside both sessions so the second one can reuse the same coordinates.
		class_2338 a;
		try (Session s = new Session()) {
			a = s.place(0, 64, 3);
			s.save(settings(true, true, new VisibilitySettings(true, false)), a);
			s.tick(1);
			// The first tick records stone as the original state in the runtime.
			assertSame(Session.STONE, DirectorRuntimeManager.get(s.world, a).getOriginalBlockState().method_26204());
		}
		// A fresh Session gets a new temporary folder, so nothing from the first server carries
		// over.
		try (Session s = new Session()) {
			s.place(0, 64, 3);
			s.save(settings(true, true, new TriggerSettings("Look At", 5, 0, "Repeat")), a);
			// Looking straight up keeps the Look At trigger from firing, so the runtime is new and
			// holds no original state.
			s.player.look(0, 1, 0);
			s.tick(1);
			DirectorRuntimeState runtime = DirectorRuntimeManager.get(s.world, a);
			assertFalse(runtime.isTriggered());
			assertNull(runtime.getOriginalBlockState());
		}
	}

	@Test
	void emptyAndOversizedSelectionsAreIgnored() throws Exception {
		try (Session s = new Session()) {
			ClientPlayNetworking.send(new OpenSelectionPayload(List.of()));
			assertEquals(List.of(), s.received(OpenDirectorScreenPayload.class));

			class_2338 a = s.place(0, 64, 3);
			s.save(HIDDEN, a);
			List<class_2338> many = new ArrayList<>();
			// Builds 257 positions starting at a, since i = 0 gives 0, 64, 3. The whole delete is
			// dropped, so a keeps its settings and stays hidden.
			for (int i = 0; i < 257; i++) {
				many.add(new class_2338(0, 64, 3 + i));
			}
			ClientPlayNetworking.send(new DeleteDirectorBlocksPayload(many));
			assertEquals(HIDDEN, DirectorBlockManager.getSettings(s.world, a));
			assertTrue(s.world.method_8320(a).method_27852(class_2246.field_10499));
		}
	}

	@Test
	void savesAndDeletesFromAPlayerWithoutTheWandChangeNothing() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			class_2338 b = s.place(1, 64, 3);
			s.save(HIDDEN, a);
			// Without the wand in either hand, both the save of b and the delete of a below are
			// ignored.
			s.player.setHands(class_1799.EMPTY, class_1799.EMPTY);
			s.save(HIDDEN, b);
			ClientPlayNetworking.send(new DeleteDirectorBlocksPayload(List.of(a)));
			assertNull(DirectorBlockManager.getSettings(s.world, b));
			assertSame(Session.STONE, s.world.method_8320(b).method_26204());
			assertEquals(HIDDEN, DirectorBlockManager.getSettings(s.world, a));
			assertTrue(s.world.method_8320(a).method_27852(class_2246.field_10499));

			// Putting the wand back, this time in the other hand, makes the same delete work.
			s.player.setHands(class_1799.EMPTY, new class_1799(ModItems.DIRECTOR_WAND));
			ClientPlayNetworking.send(new DeleteDirectorBlocksPayload(List.of(a)));
			assertNull(DirectorBlockManager.getSettings(s.world, a));
		}
	}

	@Test
	void savedDataLackingAKeyFailsToDecode() {
		DirectorSavedData data = new DirectorSavedData();
		data.setSettings(new class_2338(1, 2, 3), DirectorBlockSettings.defaults());
		// The encoded tree is a list with one map per block, and each map holds a settings map
		// that has a collision key.
		List<?> tree = (List<?>) DirectorSavedData.CODEC.encode(data);
		assertEquals(1, DirectorSavedData.CODEC.decode(tree).getAll().size());

		((Map<?, ?>) ((Map<?, ?>) tree.getFirst()).get("settings")).remove("collision");
		assertThrows(IllegalArgumentException.class, () -> DirectorSavedData.CODEC.decode(tree));
	}

	@Test
	void sendingAPayloadTypeNotRegisteredForThatDirectionFails() throws Exception {
		try (Session s = new Session()) {
			// OpenSelectionPayload is registered only client-to-server, so the server sending it
			// throws; RefreshDirectorBlockPayload is registered only the other way.
			assertThrows(IllegalArgumentException.class, () -> ServerPlayNetworking.send(s.player, new OpenSelectionPayload(List.of())));
			assertThrows(IllegalArgumentException.class, () -> ClientPlayNetworking.send(new RefreshDirectorBlockPayload(new class_2338(0, 0, 0))));
		}
	}

	private static List<SyncDirectorBlocksPayload.Entry> sorted(List<SyncDirectorBlocksPayload.Entry> entries) {
		// Orders entries by method_10263 of their positions, which differs for each position these
		// tests compare.
		return entries.stream().sorted((x, y) -> Integer.compare(x.pos().method_10263(), y.pos().method_10263())).toList();
	}
}
