/*
 * Runs the trigger logic tick by tick on a Session's server and watches what each trigger type,
 * mode, delay and action does. Each test places stone near the player, who starts at 0.5, 64, 0.5
 * facing +z, and saves settings through the client payload. It then ticks and reads the runtime,
 * block states, collision shapes, display entities and the sounds and particles the world records.
 * Moving or turning the player between ticks is how a condition is made to start or stop holding.
 */
package directors.toolkit;

import static directors.toolkit.Session.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import directors.toolkit.data.DirectorBlockManager;
import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.data.DirectorBlockSettings.CollisionSettings;
import directors.toolkit.data.DirectorBlockSettings.FlickerSettings;
import directors.toolkit.data.DirectorBlockSettings.MoveSettings;
import directors.toolkit.data.DirectorBlockSettings.ParticleSettings;
import directors.toolkit.data.DirectorBlockSettings.SoundSettings;
import directors.toolkit.data.DirectorBlockSettings.TriggerSettings;
import directors.toolkit.data.DirectorBlockSettings.VisibilitySettings;
import directors.toolkit.trigger.DirectorRuntimeManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_8113;

import org.junit.jupiter.api.Test;

class TriggerTest {
	/**
	 * Visible before the trigger fires and hidden once it has.
	 */
	private static final VisibilitySettings HIDE = new VisibilitySettings(true, false);

	private static TriggerSettings trigger(String type, int delay, String mode) {
		// The radius is fixed at 3, so a Proximity block at 0, 64, 2 is in reach of the player at
		// the start but not after a move to z 30.
		return new TriggerSettings(type, 3, delay, mode);
	}

	private static boolean triggered(Session s, class_2338 pos) {
		return DirectorRuntimeManager.get(s.world, pos).isTriggered();
	}

	private static boolean hidden(Session s, class_2338 pos) {
		return s.world.method_8320(pos).method_27852(class_2246.field_10499);
	}

	private static class_265 shape(class_1937 world, class_2338 pos) {
		return world.method_8320(pos).method_26194(world, pos, null);
	}

	@Test
	void eachTriggerTypeFiresOnlyWhileItsConditionHolds() throws Exception {
		try (Session s = new Session()) {
			class_2338 always = s.place(0, 64, 10);
			class_2338 near = s.place(20, 64, 0);
			class_2338 looked = s.place(-10, 64, 0);
			// Nearby is not one of the trigger types the screen cycles through, and the test
			// expects it never to fire.
			class_2338 unknown = s.place(0, 64, -5);
			s.save(settings(true, true), always);
			s.save(settings(true, true, trigger("Proximity", 0, "Repeat")), near);
			s.save(settings(true, true, trigger("Look At", 0, "Repeat")), looked);
			s.save(settings(true, true, trigger("Nearby", 0, "Repeat")), unknown);
			s.tick(1);
			assertTrue(triggered(s, always));
			assertFalse(triggered(s, near));
			assertFalse(triggered(s, looked));

			s.player.lookAt(looked);
			s.tick(1);
			assertTrue(triggered(s, looked));
			// Standing at 18.5 brings near into range, and facing +z turns away from looked, which
			// Repeat then resets.
			s.player.method_5814(18.5, 64, 0.5);
			s.player.look(0, 0, 1);
			s.tick(1);
			assertTrue(triggered(s, near));
			assertFalse(triggered(s, looked));
			s.player.method_5814(0.5, 64, -4.5);
			s.tick(1);
			// The Nearby block stays untriggered even with the player right next to it.
			assertFalse(triggered(s, unknown));
		}
	}

	@Test
	void repeatFiresAgainOneShotFiresOnceAndADelayCountsQualifyingTicks() throws Exception {
		try (Session s = new Session()) {
			class_2338 repeat = s.place(0, 64, 2);
			class_2338 oneShot = s.place(1, 64, 2);
			SoundSettings sound = new SoundSettings(true, "Bell");
			s.save(settings(true, true, trigger("Proximity", 0, "Repeat"), sound), repeat);
			s.save(settings(true, true, trigger("Proximity", 0, "One Shot"), sound), oneShot);
			s.tick(1);
			s.player.method_5814(0.5, 64, 30);
			s.tick(1);
			assertFalse(triggered(s, repeat));
			assertTrue(triggered(s, oneShot));
			s.save(settings(true, true, trigger("Proximity", 0, "One Shot"), sound), oneShot);
			s.player.method_5814(0.5, 64, 0.5);
			s.tick(1);
			// Three sounds in all: two from the first tick and one from this one.
			assertEquals(3, s.world.sounds.size());
			assertFalse(triggered(s, oneShot));

			class_2338 delayed = s.place(5, 64, 5);
			s.save(settings(true, true, trigger("Always", 3, "Repeat")), delayed);
			// With delay 3 the Always block needs three qualifying ticks: it is not triggered
			// after two and is triggered on the third.
			s.tick(2);
			assertFalse(triggered(s, delayed));
			s.tick(1);
			assertTrue(triggered(s, delayed));
		}
	}

	@Test
	void theVisibilityActionHidesTheBlockAndAResetBringsTheOriginalBack() throws Exception {
		try (Session s = new Session()) {
			class_2338 pos = s.place(0, 64, 2);
			s.save(settings(true, true, trigger("Proximity", 0, "Repeat"), HIDE), pos);
			s.tick(1);
			assertTrue(hidden(s, pos));
			s.player.method_5814(0.5, 64, 30);
			s.tick(1);
			// Leaving the radius resets the Repeat block, and the reset puts the same stone block
			// back.
			assertSame(Session.STONE, s.world.method_8320(pos).method_26204());
		}
	}

	@Test
	void theCollisionShapeFollowsTheRuntimeOnTheServerAndTheSyncedCacheOnTheClient() throws Exception {
		try (Session s = new Session()) {
			class_2338 pos = s.place(0, 64, 2);
			class_2338 solidless = s.place(1, 64, 2);
			s.save(settings(true, true, new CollisionSettings(true, false)), pos);
			s.save(settings(true, false, trigger("Nearby", 0, "Repeat")), solidless);
			// Before any tick, pos has the same shape as an ordinary stone, method_1077, on both
			// sides. solidless already gets method_1073 because its base collision flag is false
			// and Nearby never fires.
			assertSame(class_259.method_1077(), shape(s.world, pos));
			assertSame(class_259.method_1077(), shape(s.client.field_1687, pos));
			assertSame(class_259.method_1073(), shape(s.world, solidless));

			s.tick(1);
			assertSame(class_259.method_1073(), shape(s.world, pos));
			// After the trigger, the client reads the synced cache and agrees with the server's
			// runtime.
			assertSame(class_259.method_1073(), shape(s.client.field_1687, pos));
			// A block with no director settings keeps the ordinary shape on the client.
			assertSame(class_259.method_1077(), shape(s.client.field_1687, s.place(2, 64, 2)));
		}
	}

	@Test
	void flickerTogglesEveryIntervalForTheDurationThenSettles() throws Exception {
		try (Session s = new Session()) {
			class_2338 pos = s.place(0, 64, 2);
			s.save(settings(true, true, HIDE, new FlickerSettings(true, 10, 3)), pos);
			StringBuilder shown = new StringBuilder();
			for (int tick = 0; tick < 12; tick++) {
				s.tick(1);
				shown.append(hidden(s, pos) ? 'H' : 'V');
			}
			// Visible on ticks 1 and 2, then runs of three ticks alternate between hidden and
			// visible, and it is hidden again from tick 9 to 12, which is HIDE's triggered state.
			assertEquals("VVHHHVVVHHHH", shown.toString());
		}
	}

	@Test
	void anInstantMoveTakesSettingsAndRuntimeAlongButNotIntoAFilledSpot() throws Exception {
		try (Session s = new Session()) {
			class_2338 pos = s.place(0, 64, 2);
			class_2338 blocked = s.place(5, 64, 2);
			class_2338 filled = s.place(5, 66, 2);
			// Both blocks move 2 up. pos reaches the free spot 0, 66, 2, but blocked's target 5,
			// 66, 2 is filled, so that block stays where it is.
			s.save(settings(true, true, new MoveSettings(true, 0, 2, 0, 40, "Instant")), pos, blocked);
			s.tick(1);
			class_2338 destination = new class_2338(0, 66, 2);
			assertSame(Session.STONE, s.world.method_8320(destination).method_26204());
			assertTrue(s.world.method_8320(pos).method_26215());
			assertNull(DirectorBlockManager.getSettings(s.world, pos));
			assertNotNull(DirectorBlockManager.getSettings(s.world, destination));
			// After the move, settings and runtime are keyed by the new position, and the old
			// position has none.
			assertTrue(DirectorRuntimeManager.get(s.world, destination).isMoved());
			assertSame(Session.STONE, s.world.method_8320(blocked).method_26204());
			assertSame(Session.STONE, s.world.method_8320(filled).method_26204());
		}
	}

	@Test
	void aSmoothMoveGlidesADisplayAndPlacesTheBlockOrSendsItBack() throws Exception {
		try (Session s = new Session()) {
			class_2338 pos = s.place(0, 64, 2);
			class_2338 back = s.place(10, 64, 2);
			s.save(settings(true, true, new MoveSettings(true, 2, 0, 0, 4, "Smooth")), pos, back);
			s.tick(1);
			assertTrue(s.world.method_8320(pos).method_26215());
			List<Double> glide = new ArrayList<>();
			for (int tick = 0; tick < 3; tick++) {
				class_8113.class_8115 display = s.world.entities().stream().map(class_8113.class_8115.class::cast)
						.filter(e -> e.method_23317() < 5).findFirst().orElseThrow();
				assertSame(Session.STONE, display.blockState().method_26204());
				glide.add(display.method_23317());
				if (tick == 0) {
					// Filling back's target during its glide makes it return to 10, 64, 2 instead.
					s.place(12, 64, 2);
				}
				s.tick(1);
			}
			// Two blocks over four ticks is 0.5 per tick, giving 0.5, 1.0 and 1.5 after ticks 1 to
			// 3. On tick 4 the block lands at 2, 64, 2 and the displays are removed.
			assertEquals(List.of(0.5, 1.0, 1.5), glide);
			assertSame(Session.STONE, s.world.method_8320(new class_2338(2, 64, 2)).method_26204());
			assertNotNull(DirectorBlockManager.getSettings(s.world, new class_2338(2, 64, 2)));
			assertSame(Session.STONE, s.world.method_8320(back).method_26204());
			assertEquals(List.of(), s.world.entities());
		}
	}

	@Test
	void soundsAndParticlesPlayOncePerTriggerAtTheBlockCentre() throws Exception {
		try (Session s = new Session()) {
			String[][] chosen = {{"Cave", "Smoke"}, {"Click", "Portal"}, {"Bell", "End Rod"}, {"Thunder", "Flame"}};
			for (int i = 0; i < chosen.length; i++) {
				s.save(settings(true, true, new SoundSettings(true, chosen[i][0]), new ParticleSettings(true, chosen[i][1], i + 1)),
						s.place(i * 10, 64, 2));
			}
			// Three ticks still yield one sound and one particle entry per block.
			s.tick(3);
			assertEquals(List.of(
					"ambient.cave (field_15256) at 0.5, 64.5, 2.5",
					"block.stone_button.click_on (field_15245) at 10.5, 64.5, 2.5",
					"block.bell.use (field_15245) at 20.5, 64.5, 2.5",
					"entity.lightning_bolt.thunder (field_15252) at 30.5, 64.5, 2.5"), s.world.sounds.stream().sorted(TriggerTest::byX).toList());
			// Each entry sits at the block centre, the position plus 0.5 on every axis, and block
			// i emits i + 1 particles.
			assertEquals(List.of("1 x smoke at 0.5, 64.5, 2.5", "2 x portal at 10.5, 64.5, 2.5", "3 x end_rod at 20.5, 64.5, 2.5",
					"4 x flame at 30.5, 64.5, 2.5"), s.world.particles.stream().sorted(TriggerTest::byX).toList());
		}
	}

	@Test
	void unknownNamesFallBackAndAmountsBelowOneBecomeOne() throws Exception {
		try (Session s = new Session()) {
			s.save(settings(true, true, new SoundSettings(true, "Gong"), new ParticleSettings(true, "Sparks", -4)), s.place(0, 64, 2));
			s.tick(1);
			// Gong and Sparks are unknown, so they give the same sound and particle as Cave and
			// Smoke, and the amount -4 becomes 1.
			assertEquals(List.of("ambient.cave (field_15256) at 0.5, 64.5, 2.5"), s.world.sounds);
			assertEquals(List.of("1 x smoke at 0.5, 64.5, 2.5"), s.world.particles);
		}
	}

	@Test
	void hiddenBlocksMoveHiddenAndGlideAsAir() throws Exception {
		try (Session s = new Session()) {
			class_2338 instant = s.place(0, 64, 2);
			class_2338 smooth = s.place(10, 64, 2);
			s.save(settings(false, true, new MoveSettings(true, 0, 1, 0, 40, "Instant")), instant);
			s.save(settings(false, true, new MoveSettings(true, 0, 1, 0, 40, "Smooth")), smooth);
			s.tick(1);
			class_2338 destination = new class_2338(0, 65, 2);
			assertTrue(hidden(s, destination));
			// The moved block is hidden at its destination, and its runtime keeps stone as the
			// original state to restore.
			assertSame(Session.STONE, DirectorRuntimeManager.get(s.world, destination).getOriginalBlockState().method_26204());
			// The smooth glide's display carries a state for which method_26215 is true, like the
			// emptied spot in the instant move test.
			assertTrue(((class_8113.class_8115) s.world.entities().getFirst()).blockState().method_26215());
		}
	}

	@Test
	void repeatWaitsForASmoothMoveToEndBeforeResetting() throws Exception {
		try (Session s = new Session()) {
			class_2338 pos = s.place(0, 64, 2);
			s.save(settings(true, true, trigger("Proximity", 0, "Repeat"), new MoveSettings(true, 0, 0, 3, 3, "Smooth")), pos);
			s.tick(1);
			s.player.method_5814(0.5, 64, 30);
			s.tick(1);
			assertTrue(triggered(s, pos));
			// The player has left, but the block stays triggered while its glide runs, with one
			// display entity.
			assertEquals(1, s.world.entities().size());
			s.tick(1);
			class_2338 destination = new class_2338(0, 64, 5);
			assertSame(Session.STONE, s.world.method_8320(destination).method_26204());
			assertEquals(List.of(), s.world.entities());
			// The runtime moved with the block, and it resets one tick after landing.
			assertTrue(triggered(s, destination));
			s.tick(1);
			assertFalse(triggered(s, destination));
		}
	}

	@Test
	void aFlickerDuringOrRightAfterAMoveActsWhereTheBlockStands() throws Exception {
		try (Session s = new Session()) {
			class_2338 smooth = s.place(0, 64, 2);
			class_2338 instant = s.place(10, 64, 2);
			s.save(settings(true, true, new FlickerSettings(true, 10, 1), new MoveSettings(true, 2, 0, 0, 4, "Smooth")), smooth);
			s.save(settings(false, true, new FlickerSettings(true, 1, 1), new MoveSettings(true, 0, 2, 0, 40, "Instant")), instant);
			s.tick(1);
			assertTrue(s.world.method_8320(instant).method_26215());
			// The instant block left its spot on the first tick and now stands hidden at 10, 66,
			// 2, where its flicker acts.
			assertTrue(hidden(s, new class_2338(10, 66, 2)));
			s.tick(3);
			class_2338 destination = new class_2338(2, 64, 2);
			assertTrue(s.world.method_8320(smooth).method_26215());
			// After four ticks the smooth block has landed at 2, 64, 2 and its flicker hides it
			// there, with stone kept as the original state.
			assertTrue(hidden(s, destination));
			assertSame(Session.STONE, DirectorRuntimeManager.get(s.world, destination).getOriginalBlockState().method_26204());
		}
	}

	private static int byX(String a, String b) {
		// Compares the number after "at " and before the first comma, which is the x coordinate,
		// as a double.
		return Double.compare(Double.parseDouble(a.replaceAll(".* at ([-0-9.]+),.*", "$1")), Double.parseDouble(b.replaceAll(".* at ([-0-9.]+),.*", "$1")));
	}
}
