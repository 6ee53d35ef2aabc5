/*
 * Runs trigger logic for every registered director block in a level at the end of each server
 * world tick. For each position it tests the condition (Always, Proximity, Look At), counts the
 * trigger delay, then activates the configured actions: visibility, collision, flicker, one sound,
 * one particle burst and an instant or gliding move. Per-position progress lives in
 * DirectorRuntimeState through DirectorRuntimeManager, settings come from DirectorBlockManager,
 * and both follow the block when it moves. After visible changes it calls the DirectorsToolkit
 * sync and refresh helpers.
 */
package directors.toolkit.trigger;

import directors.toolkit.DirectorsToolkit;
import directors.toolkit.data.DirectorBlockManager;
import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.mixin.BlockDisplayAccessor;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_8113;

public final class DirectorTriggerHandler {
   private DirectorTriggerHandler() {
   }

   public static void register() {
      ServerTickEvents.END_WORLD_TICK.register(DirectorTriggerHandler::tickWorld);
   }

   private static void tickWorld(class_3218 level) {
      // Copies the map first, because a move during this loop calls
      // DirectorBlockManager.moveSettings and may change the map being iterated.
      Map<class_2338, DirectorBlockSettings> blocks = new HashMap<>(DirectorBlockManager.getAll(level));

      for (Map.Entry<class_2338, DirectorBlockSettings> entry : blocks.entrySet()) {
         class_2338 pos = entry.getKey();
         DirectorBlockSettings settings = entry.getValue();
         DirectorRuntimeState runtime = DirectorRuntimeManager.getOrCreate(level, pos, settings);

         // While untriggered and not gliding, the base settings are reapplied every tick, so edits
         // to visible or collision take effect before any trigger.
         if (!runtime.isTriggered() && !runtime.isSmoothMoving()) {
            runtime.setCurrentCollision(settings.collision());
            applyVisibility(level, pos, runtime, settings.visible());
         }

         if (!shouldTrigger(level, pos, settings)) {
            // Repeat restores the base state as soon as the condition lapses. A smooth move still
            // in progress postpones the reset until it ends. Other modes stay triggered. Effects
            // still under way run on.
            if (settings.triggerMode().equals("Repeat") && runtime.isTriggered() && !runtime.isSmoothMoving()) {
               runtime.reset(settings.visible(), settings.collision());
               applyVisibility(level, pos, runtime, settings.visible());
               DirectorsToolkit.syncDirectorBlocksForLevel(level);
               DirectorsToolkit.refreshDirectorBlock(level, pos);
            }

            tickActiveEffects(level, pos, settings, runtime);
            continue;
         }

         // With triggerDelay 3 the counter reads 1, 2, 3 on matching ticks and activation happens
         // on the third; a delay of 0 or 1 activates on the first matching tick. The counter is
         // not zeroed when the condition lapses, so matching ticks accumulate across gaps.
         if (!runtime.isTriggered()) {
            // reset never clears hasTriggered, so once a One Shot block has fired this keeps it
            // idle.
            if (settings.triggerMode().equals("One Shot") && runtime.hasTriggered()) {
               continue;
            }

            runtime.setDelayTicks(runtime.getDelayTicks() + 1);

            if (runtime.getDelayTicks() < settings.triggerDelay()) {
               continue;
            }

            // The flags are set after activate regardless of its outcome, so an activation whose
            // move returns early (for example an occupied destination) still counts as triggered;
            // delay and active counters restart at zero.
            activate(level, pos, settings, runtime);
            runtime.setTriggered(true);
            runtime.setHasTriggered(true);
            runtime.setDelayTicks(0);
            runtime.setActiveTicks(0);
            DirectorsToolkit.syncDirectorBlocksForLevel(level);
            DirectorsToolkit.refreshDirectorBlock(level, pos);
         }

         // Also runs on the activation tick, so activeTicks is already 1 after that first tick.
         tickActiveEffects(level, pos, settings, runtime);
      }
   }

   /**
    * Unknown trigger types never fire; the string comparisons are exact and case-sensitive.
    */
   private static boolean shouldTrigger(class_3218 level, class_2338 pos, DirectorBlockSettings settings) {
      if (settings.triggerType().equals("Always")) {
         return true;
      }

      if (settings.triggerType().equals("Proximity")) {
         return isPlayerInRange(level, pos, settings.triggerRadius());
      }

      if (settings.triggerType().equals("Look At")) {
         return isPlayerLookingAt(level, pos);
      }

      return false;
   }

   private static boolean isPlayerLookingAt(class_3218 level, class_2338 directorPos) {
      for (class_3222 player : level.method_18456()) {
         // Casts 20.0 blocks from each player; only a block hit whose position equals the director
         // position counts, so a block in between blocks the trigger.
         class_239 hitResult = player.method_5745(20.0, 1.0F, false);

         if (hitResult instanceof class_3965 blockHitResult) {
            if (blockHitResult.method_17777().equals(directorPos)) {
               return true;
            }
         }
      }

      return false;
   }

   private static boolean isPlayerInRange(class_3218 level, class_2338 pos, int radius) {
      double centerX = pos.method_10263() + 0.5;
      double centerY = pos.method_10264() + 0.5;
      double centerZ = pos.method_10260() + 0.5;
      // Compares squared distances from the block centre, with radius widened to double before
      // squaring; with radius 4, a player 3 east of and 2 above the centre gives 9 + 4 = 13 <= 16
      // and counts.
      double radiusSquared = (double) radius * radius;

      for (class_3222 player : level.method_18456()) {
         double dx = player.method_23317() - centerX;
         double dy = player.method_23318() - centerY;
         double dz = player.method_23321() - centerZ;
         double distanceSquared = dx * dx + dy * dy + dz * dz;

         if (distanceSquared <= radiusSquared) {
            return true;
         }
      }

      return false;
   }

   /**
    * Applies each enabled action once, in this order: visibility, collision, flicker, sound,
    * particles, then move.
    */
   private static void activate(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      if (settings.visibilityActionEnabled()) {
         applyVisibility(level, pos, runtime, settings.triggeredVisibility());
      }

      if (settings.collisionActionEnabled()) {
         runtime.setCurrentCollision(settings.triggeredCollision());
      }

      if (settings.flickerActionEnabled()) {
         runtime.setFlickerTicks(0);
         runtime.setFlickerFinished(false);
         // Flicker starts from the opposite of the visibility just applied, so the first visible
         // change happens at activation itself.
         runtime.setFlickerVisible(!runtime.isCurrentVisibility());
         applyVisibility(level, pos, runtime, runtime.isFlickerVisible());
      }

      playSound(level, pos, settings, runtime);
      playParticles(level, pos, settings, runtime);

      if (settings.moveActionEnabled()) {
         // Movement types other than Instant and Smooth do nothing.
         if (settings.movementType().equals("Instant")) {
            performInstantMove(level, pos, settings, runtime);
         } else if (settings.movementType().equals("Smooth")) {
            startSmoothMove(level, pos, settings, runtime);
         }
      }
   }

   /**
    * Runs only while triggered; advances any glide first, then the flicker timer.
    */
   private static void tickActiveEffects(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      if (!runtime.isTriggered()) {
         return;
      }

      runtime.setActiveTicks(runtime.getActiveTicks() + 1);

      if (runtime.isSmoothMoving()) {
         tickSmoothMove(level, pos, settings, runtime);
      }

      if (!settings.flickerActionEnabled()) {
         return;
      }

      if (runtime.isFlickerFinished()) {
         return;
      }

      // A move that ended this tick has taken the block, and its runtime, to the destination.
      class_2338 at = DirectorRuntimeManager.get(level, pos) == runtime ? pos : pos.method_10069(settings.moveX(), settings.moveY(), settings.moveZ());

      // Negative durations count as 0 and intervals below 1 as 1. With duration 20 and interval 5
      // the block toggles at activeTicks 5, 10 and 15 and settles at 20.
      int duration = Math.max(0, settings.flickerDuration());
      int interval = Math.max(1, settings.flickerInterval());

      // A zero duration settles on the first active tick without any toggles.
      if (duration == 0) {
         finishFlicker(level, at, settings, runtime);
         return;
      }

      if (runtime.getActiveTicks() >= duration) {
         finishFlicker(level, at, settings, runtime);
         return;
      }

      runtime.setFlickerTicks(runtime.getFlickerTicks() + 1);

      if (runtime.getFlickerTicks() < interval) {
         return;
      }

      runtime.setFlickerTicks(0);
      runtime.setFlickerVisible(!runtime.isFlickerVisible());
      applyVisibility(level, at, runtime, runtime.isFlickerVisible());
      DirectorsToolkit.syncDirectorBlocksForLevel(level);
      DirectorsToolkit.refreshDirectorBlock(level, at);
   }

   /**
    * Settles on triggeredVisibility when the visibility action is on, otherwise on the base
    * visible setting; flickerFinished stops further toggles until reset.
    */
   private static void finishFlicker(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      boolean finalVisibility;
      if (settings.visibilityActionEnabled()) {
         finalVisibility = settings.triggeredVisibility();
      } else {
         finalVisibility = settings.visible();
      }

      runtime.setFlickerFinished(true);
      runtime.setFlickerVisible(finalVisibility);
      applyVisibility(level, pos, runtime, finalVisibility);
      DirectorsToolkit.syncDirectorBlocksForLevel(level);
      DirectorsToolkit.refreshDirectorBlock(level, pos);
   }

   /**
    * Applies the base visible setting through the same swap logic as the tick loop.
    */
   public static void applyInitialVisibility(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      applyVisibility(level, pos, runtime, settings.visible());
   }

   /**
    * Hiding swaps the block for field_10499 and remembers what was there. Showing restores the
    * remembered state only while field_10499 still occupies the position. A gliding block stands in
    * no cell, so only the flag changes, and the glide places it with that visibility.
    */
   private static void applyVisibility(class_3218 level, class_2338 pos, DirectorRuntimeState runtime, boolean visible) {
      if (runtime.isSmoothMoving()) {
         runtime.setCurrentVisibility(visible);
         return;
      }

      class_2680 current = level.method_8320(pos);

      if (!visible) {
         // A state for which method_26215() holds is not remembered, nor is field_10499 itself, so
         // hiding an already swapped or empty cell keeps the earlier originalBlockState.
         if (!current.method_27852(class_2246.field_10499) && !current.method_26215()) {
            runtime.setOriginalBlockState(current);
         }

         if (!current.method_27852(class_2246.field_10499)) {
            level.method_8652(pos, class_2246.field_10499.method_9564(), 3);
         }

         runtime.setCurrentVisibility(false);
         return;
      }

      // Showing changes the world only when field_10499 is there and a usable remembered state
      // exists; otherwise only the flag is set.
      if (current.method_27852(class_2246.field_10499)) {
         class_2680 original = runtime.getOriginalBlockState();

         if (original != null && !original.method_26215() && !original.method_27852(class_2246.field_10499)) {
            level.method_8652(pos, original, 3);
         }
      }

      runtime.setCurrentVisibility(true);
   }

   private static void playSound(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      // Plays at most once per activation; soundPlayed is cleared only by reset.
      if (!settings.soundActionEnabled() || runtime.isSoundPlayed()) {
         return;
      }

      double x = pos.method_10263() + 0.5;
      double y = pos.method_10264() + 0.5;
      double z = pos.method_10260() + 0.5;

      switch (settings.soundName()) {
         case "Bell" -> level.method_60511(null, x, y, z, class_3417.field_14793, class_3419.field_15245, 1.0F, 1.0F);
         case "Thunder" -> level.method_43128(null, x, y, z, class_3417.field_14865, class_3419.field_15252, 1.0F, 1.0F);
         case "Click" -> level.method_43128(null, x, y, z, class_3417.field_14791, class_3419.field_15245, 1.0F, 1.0F);
         // Any unrecognised sound name falls back to this default case.
         default -> level.method_60511(null, x, y, z, class_3417.field_14564, class_3419.field_15256, 1.0F, 1.0F);
      }

      runtime.setSoundPlayed(true);
   }

   private static void playParticles(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      if (!settings.particlesActionEnabled() || runtime.isParticlesPlayed()) {
         return;
      }

      // At least one particle is emitted, so an amount of 0 or below still gives one.
      int amount = Math.max(1, settings.particleAmount());
      double x = pos.method_10263() + 0.5;
      double y = pos.method_10264() + 0.5;
      double z = pos.method_10260() + 0.5;

      switch (settings.particlesName()) {
         case "Portal" -> level.method_65096(class_2398.field_11214, x, y, z, amount, 0.4, 0.4, 0.4, 0.05);
         case "End Rod" -> level.method_65096(class_2398.field_11207, x, y, z, amount, 0.4, 0.4, 0.4, 0.01);
         case "Flame" -> level.method_65096(class_2398.field_11240, x, y, z, amount, 0.4, 0.4, 0.4, 0.01);
         default -> level.method_65096(class_2398.field_11251, x, y, z, amount, 0.4, 0.4, 0.4, 0.01);
      }

      runtime.setParticlesPlayed(true);
   }

   /**
    * Moves the block, its settings and its runtime entry to pos plus (moveX, moveY, moveZ) within
    * one tick. A zero offset or nothing to move marks the move done; an occupied destination
    * returns with moved still false and nothing changed.
    */
   private static void performInstantMove(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      if (!settings.moveActionEnabled() || runtime.isMoved()) {
         return;
      }

      class_2338 destination = pos.method_10069(settings.moveX(), settings.moveY(), settings.moveZ());

      if (destination.equals(pos)) {
         runtime.setMoved(true);
         return;
      }

      class_2680 current = level.method_8320(pos);
      // While hidden the cell holds field_10499, so the remembered state is what gets moved.
      class_2680 original = current.method_27852(class_2246.field_10499) ? runtime.getOriginalBlockState() : current;

      if (original == null || original.method_26215()) {
         runtime.setMoved(true);
         return;
      }

      if (!level.method_8320(destination).method_26215()) {
         return;
      }

      // A hidden block arrives hidden: field_10499 goes to the destination and originalBlockState
      // keeps the real state for later showing.
      if (runtime.isCurrentVisibility()) {
         level.method_8652(destination, original, 3);
      } else {
         level.method_8652(destination, class_2246.field_10499.method_9564(), 3);
      }

      level.method_8650(pos, false);

      runtime.setOriginalBlockState(original);
      // Settings and runtime are re-keyed to the destination so later ticks address the block
      // there.
      DirectorBlockManager.moveSettings(level, pos, destination, settings);
      DirectorRuntimeManager.move(level, pos, destination);
      runtime.setMoved(true);

      DirectorsToolkit.syncDirectorBlocksForLevel(level);
      DirectorsToolkit.refreshDirectorBlock(level, pos);
      DirectorsToolkit.refreshDirectorBlock(level, destination);
   }

   /**
    * Starts a glide: spawns a class_8113.class_8115 entity showing the block at pos, clears pos,
    * and records entity id, destination, state and duration for tickSmoothMove. It has the same
    * early exits as performInstantMove, and if spawning fails nothing is changed.
    */
   private static void startSmoothMove(class_3218 level, class_2338 pos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      if (!settings.moveActionEnabled() || runtime.isMoved() || runtime.isSmoothMoving()) {
         return;
      }

      class_2338 destination = pos.method_10069(settings.moveX(), settings.moveY(), settings.moveZ());

      if (destination.equals(pos)) {
         runtime.setMoved(true);
         return;
      }

      class_2680 current = level.method_8320(pos);
      class_2680 original = current.method_27852(class_2246.field_10499) ? runtime.getOriginalBlockState() : current;

      if (original == null || original.method_26215()) {
         runtime.setMoved(true);
         return;
      }

      if (!level.method_8320(destination).method_26215()) {
         return;
      }

      class_8113.class_8115 display = new class_8113.class_8115(class_1299.field_42460, level);
      // A hidden block glides as the default state of field_10124 instead of its real state.
      class_2680 displayState = runtime.isCurrentVisibility() ? original : class_2246.field_10124.method_9564();
      ((BlockDisplayAccessor) display).directorsToolkit$setBlockState(displayState);
      display.method_5814(pos.method_10263(), pos.method_10264(), pos.method_10260());

      if (!level.method_8649(display)) {
         return;
      }

      runtime.setOriginalBlockState(original);
      runtime.setSmoothMoving(true);
      runtime.setSmoothMoveTick(0);
      // A moveDuration below 1 becomes 1, so the glide then ends on its first tick.
      runtime.setSmoothMoveDuration(Math.max(1, settings.moveDuration()));
      runtime.setSmoothDisplayEntityId(display.method_5628());
      runtime.setSmoothDestination(destination.method_10062());
      runtime.setSmoothBlockState(original);
      level.method_8650(pos, false);
      DirectorsToolkit.refreshDirectorBlock(level, pos);
   }

   /**
    * Each tick moves the display entity by linear interpolation from originalPos toward the
    * destination; on the last tick it removes the entity, places the block and re-keys settings
    * and runtime as the instant move does. A missing entity or missing glide data falls back to
    * restoreFailedSmoothMove.
    */
   private static void tickSmoothMove(class_3218 level, class_2338 originalPos, DirectorBlockSettings settings, DirectorRuntimeState runtime) {
      class_1297 entity = level.method_8469(runtime.getSmoothDisplayEntityId());

      if (!(entity instanceof class_8113.class_8115 display)) {
         restoreFailedSmoothMove(level, originalPos, runtime);
         return;
      }

      class_2338 destination = runtime.getSmoothDestination();
      class_2680 original = runtime.getSmoothBlockState();

      if (destination == null || original == null) {
         display.method_31472();
         restoreFailedSmoothMove(level, originalPos, runtime);
         return;
      }

      int tick = runtime.getSmoothMoveTick() + 1;
      runtime.setSmoothMoveTick(tick);

      int duration = Math.max(1, runtime.getSmoothMoveDuration());
      // With duration 10 from x = 0 to x = 4, tick 5 gives progress 0.5 and x = 2.0, and tick 10
      // gives 1.0 and x = 4.0.
      double progress = Math.min(1.0, (double) tick / duration);
      double x = originalPos.method_10263() + (destination.method_10263() - originalPos.method_10263()) * progress;
      double y = originalPos.method_10264() + (destination.method_10264() - originalPos.method_10264()) * progress;
      double z = originalPos.method_10260() + (destination.method_10260() - originalPos.method_10260()) * progress;
      display.method_5814(x, y, z);

      if (tick < duration) {
         return;
      }

      display.method_31472();

      // If the destination was filled during the glide, the block goes back to originalPos
      // instead.
      if (!level.method_8320(destination).method_26215()) {
         restoreFailedSmoothMove(level, originalPos, runtime);
         return;
      }

      if (runtime.isCurrentVisibility()) {
         level.method_8652(destination, original, 3);
      } else {
         level.method_8652(destination, class_2246.field_10499.method_9564(), 3);
      }

      runtime.setOriginalBlockState(original);
      DirectorBlockManager.moveSettings(level, originalPos, destination, settings);
      DirectorRuntimeManager.move(level, originalPos, destination);
      clearSmoothMoveState(runtime);
      runtime.setMoved(true);

      DirectorsToolkit.syncDirectorBlocksForLevel(level);
      DirectorsToolkit.refreshDirectorBlock(level, originalPos);
      DirectorsToolkit.refreshDirectorBlock(level, destination);
   }

   /**
    * Puts the block back at originalPos only when that cell satisfies method_26215(), shown or as
    * field_10499 according to the current visibility, then clears the glide fields without setting
    * moved.
    */
   private static void restoreFailedSmoothMove(class_3218 level, class_2338 originalPos, DirectorRuntimeState runtime) {
      class_2680 original = runtime.getSmoothBlockState();

      if (original != null && level.method_8320(originalPos).method_26215()) {
         if (runtime.isCurrentVisibility()) {
            level.method_8652(originalPos, original, 3);
         } else {
            runtime.setOriginalBlockState(original);
            level.method_8652(originalPos, class_2246.field_10499.method_9564(), 3);
         }
      }

      clearSmoothMoveState(runtime);
      DirectorsToolkit.refreshDirectorBlock(level, originalPos);
   }

   private static void clearSmoothMoveState(DirectorRuntimeState runtime) {
      runtime.setSmoothMoving(false);
      runtime.setSmoothMoveTick(0);
      runtime.setSmoothMoveDuration(0);
      runtime.setSmoothDisplayEntityId(-1);
      runtime.setSmoothDestination(null);
      runtime.setSmoothBlockState(null);
   }
}
