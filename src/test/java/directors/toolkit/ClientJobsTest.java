/*
 * Drives the client side of a Session as a player would: sweeps with the use key held, the
 * settings screen opened through an OpenSelectionPayload round trip, clicks and typing in its
 * widgets, outlines while holding the wand, and disconnecting. Helpers turn each step into client
 * ticks, scroll events or widget lookups. The assertions then read what the player received, what
 * DirectorBlockManager stores and what the client draws or renders. Every test opens its own
 * Session in try-with-resources, so the client disconnects and the server stops even when an
 * assertion fails.
 */
package directors.toolkit;

import static directors.toolkit.Session.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import directors.toolkit.client.DirectorBlockClientCache;
import directors.toolkit.client.screen.DirectorBlockScreen;
import directors.toolkit.data.DirectorBlockManager;
import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.data.DirectorBlockSettings.TriggerSettings;
import directors.toolkit.item.ModItems;
import directors.toolkit.network.OpenDirectorScreenPayload;
import directors.toolkit.network.OpenSelectionPayload;
import directors.toolkit.network.SyncDirectorBlocksPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext.Outline;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ClientJobsTest {
	/**
	 * Positions in the screen's widget list of the radius, delay and move-x text boxes. box()
	 * reads by position, so these must follow any change to the order in which the screen adds its
	 * widgets.
	 */
	private static final int RADIUS = 3;
	private static final int DELAY = 4;
	private static final int MOVE_X = 14;

	/** Holds the use key while turning to each target (null: the empty sky), then releases it. */
	private static void sweep(Session s, class_2338... targets) {
		s.client.field_1690.field_1904.setPressed(true);
		for (class_2338 target : targets) {
			if (target == null) {
				s.player.look(0, 1, 0);
			} else {
				s.player.lookAt(target);
			}
			// One client tick per target, so the client handles each aim separately rather than
			// only the last one.
			s.client.tick();
		}
		s.client.field_1690.field_1904.setPressed(false);
		s.client.tick();
	}

	/**
	 * Reads the open screen straight after the send with no tick in between, so it relies on the
	 * server's answer and the screen opening within the send call.
	 */
	private static class_437 openScreen(Session s, class_2338... positions) {
		ClientPlayNetworking.send(new OpenSelectionPayload(List.of(positions)));
		return s.client.field_1755;
	}

	/**
	 * Twenty wheel steps of -1 are taken as enough to reach the end; the scroll test expects Play
	 * Sound to have moved up from y 608 to 283, an offset of 325.
	 */
	private static class_437 scrolledDown(class_437 screen) {
		for (int step = 0; step < 20; step++) {
			screen.method_25401(0, 0, 0, -1);
		}
		return screen;
	}

	private static class_342 box(class_437 screen, int index) {
		return (class_342) screen.widgets.get(index);
	}

	private static List<String> shown(Session s) {
		return s.client.drawScreen().stream().map(class_332.Drawn::text).toList();
	}

	private static int saves(Session s) {
		return s.received(SyncDirectorBlocksPayload.class).size();
	}

	@Test
	void sweepingWithTheWandSelectsEachBlockOnceAndReleasingAsksForTheScreen() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			class_2338 b = s.place(1, 64, 3);
			s.player.setHands(class_1799.EMPTY, class_1799.EMPTY);
			sweep(s, a, b);
			// With empty hands the sweep selects nothing, so no screen request reaches the player.
			assertEquals(List.of(), s.received(OpenDirectorScreenPayload.class));

			s.player.setHands(class_1799.EMPTY, new class_1799(ModItems.DIRECTOR_WAND));
			// Targets a, the sky, b, then a again. The sky adds nothing and the second a is not
			// added again, so the one request carries a then b in first-seen order.
			sweep(s, a, null, b, a);
			assertEquals(List.of(List.of(a, b)), s.received(OpenDirectorScreenPayload.class).stream().map(OpenDirectorScreenPayload::positions).toList());
			assertInstanceOf(DirectorBlockScreen.class, s.client.field_1755);

			// A sweep while the screen is already open sends no second request.
			sweep(s, b);
			assertEquals(1, s.received(OpenDirectorScreenPayload.class).size());
		}
	}

	@Test
	void theScreenShowsTheSelectionAndEachChangeSavesEveryBlockOnce() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			class_2338 b = s.place(1, 64, 3);
			openScreen(s, a);
			assertTrue(shown(s).containsAll(List.of("DIRECTOR BLOCK", "Block: Stone", "Position: 0, 64, 3")), shown(s).toString());

			class_437 screen = openScreen(s, a, b);
			assertTrue(shown(s).containsAll(List.of("DIRECTOR SELECTION", "2 blocks selected")), shown(s).toString());
			int before = saves(s);
			screen.button("Trigger Mode").click();
			// The delay box holds 0 before typing, so appending 7 gives 07, which saves as 7. The
			// x is refused, so only the click and the 7 add a save, hence before + 2.
			box(screen, DELAY).type("7");
			box(screen, DELAY).type("x");
			assertEquals(before + 2, saves(s));
			for (class_2338 pos : List.of(a, b)) {
				assertEquals(new TriggerSettings("Always", 5, 7, "One Shot"), DirectorBlockManager.getSettings(s.world, pos).trigger());
			}
			assertEquals("07", box(screen, DELAY).method_1882());
		}
	}

	@Test
	void widgetsOfADisabledActionAreInactiveAndScrollingMovesAndHidesWidgets() throws Exception {
		try (Session s = new Session()) {
			class_437 screen = openScreen(s, s.place(0, 64, 3));
			class_339 setVisibility = screen.button("Set Visibility");
			assertFalse(setVisibility.field_22763);
			// Typing 9 leaves 100 in box 11 rather than the appended text.
			box(screen, 11).type("9");
			assertEquals("100", box(screen, 11).method_1882());
			screen.button("Visibility Action").click();
			assertTrue(setVisibility.field_22763);

			class_339 playSound = screen.button("Play Sound");
			class_339 initialVisibility = screen.button("Initial Visibility");
			assertFalse(playSound.field_22764);
			scrolledDown(screen);
			assertEquals(608 - 325, playSound.y());
			assertTrue(playSound.field_22764);
			assertFalse(initialVisibility.field_22764);
		}
	}

	@Test
	void deleteSendsTheDeleteAndClosesAndCloseCloses() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			s.save(settings(true, true), a);
			scrolledDown(openScreen(s, a)).button("Close").click();
			assertNull(s.client.field_1755);
			assertEquals(settings(true, true), DirectorBlockManager.getSettings(s.world, a));

			scrolledDown(openScreen(s, a)).button("Delete").click();
			assertNull(s.client.field_1755);
			assertNull(DirectorBlockManager.getSettings(s.world, a));
		}
	}

	@Test
	void numberBoxesKeepTheirValueWhenLeftEmptyAndIgnoreALoneMinus() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			class_437 screen = openScreen(s, a);
			box(screen, DELAY).type("4");
			box(screen, DELAY).method_1852("");
			// Clicking Move forces a save while the delay box is empty; the stored delay keeps the
			// 4 typed before.
			screen.button("Move").click();
			assertEquals(4, DirectorBlockManager.getSettings(s.world, a).triggerDelay());

			int before = saves(s);
			box(screen, MOVE_X).method_1852("");
			box(screen, MOVE_X).type("-");
			// A lone minus is not a number yet, so no save goes out; typing 3 after it completes
			// -3.
			assertEquals(before, saves(s));
			box(screen, MOVE_X).type("3");
			assertEquals(-3, DirectorBlockManager.getSettings(s.world, a).moveX());
		}
	}

	@Test
	void theTriggerTypeCyclesAndOnlyProximityEnablesTheRadius() throws Exception {
		try (Session s = new Session()) {
			class_2338 a = s.place(0, 64, 3);
			class_437 screen = openScreen(s, a);
			StringBuilder seen = new StringBuilder();
			for (int click = 0; click < 3; click++) {
				screen.button("Trigger Type").click();
				DirectorBlockSettings stored = DirectorBlockManager.getSettings(s.world, a);
				seen.append(stored.triggerType()).append(box(screen, RADIUS).field_22763 ? "+" : "-").append(' ');
			}
			// Starting from Always, three clicks cycle through Proximity and Look At and back to
			// Always. The radius box is active only while Proximity is stored.
			assertEquals("Proximity+ Look At- Always- ", seen.toString());
		}
	}

	@Test
	void holdingTheWandDrawsAnOutlinePerDirectorBlockAndPerSelectedBlock() throws Exception {
		try (Session s = new Session()) {
			class_2338 idle = s.place(0, 64, 3);
			class_2338 fired = s.place(2, 65, 3);
			s.save(settings(true, true, new TriggerSettings("Nearby", 5, 0, "Repeat")), idle);
			s.save(settings(true, true), fired);
			s.tick(1);
			// Coordinates are relative to the player at 0.5, 64, 0.5: the block at 0, 64, 3 gives
			// -0.5, 0, 2.5, and the one at 2, 65, 3 gives 1.5, 1, 2.5. The Nearby block never
			// fires, so its last two values differ from the fired one's.
			assertEquals(List.of(new Outline("full cube", -0.5, 0, 2.5, 0xFF0080FF, 2.0f), new Outline("full cube", 1.5, 1, 2.5, 0xFFFF0000, 3.5f)),
					s.client.render().stream().sorted((x, y) -> Double.compare(x.x(), y.x())).toList());

			s.client.field_1690.field_1904.setPressed(true);
			s.player.lookAt(idle);
			s.client.tick();
			assertTrue(s.client.render().contains(new Outline("full cube", -0.5, 0, 2.5, 0xFF00FFFF, 3.0f)));
			// Aiming at idle with the use key held adds one selection outline to the two block
			// outlines, making three.
			assertEquals(3, s.client.render().size());

			s.player.setHands(class_1799.EMPTY, class_1799.EMPTY);
			assertEquals(List.of(), s.client.render());
		}
	}

	@Test
	void aRefreshSchedulesTheBlocksSectionAndADisconnectClearsTheCache() throws Exception {
		try (Session s = new Session()) {
			class_2338 pos = s.place(17, 64, -3);
			s.save(settings(true, true), pos);
			// Block 17, 64, -3 lies in section 1, 4, -1, because each coordinate is floor-divided
			// by 16 and -3 gives -1.
			assertTrue(s.client.field_1769.scheduled.contains("(1, 4, -1)"));
			assertFalse(DirectorBlockClientCache.getBlocks().isEmpty());
			s.client.disconnect();
			assertTrue(DirectorBlockClientCache.getBlocks().isEmpty());
		}
	}
}
