/*
 * Holds the mutable per-position progress of a director block between server ticks: whether it is
 * active, the visibility and collision currently applied, the delay, active and flicker counters,
 * once-only flags for sound, particles and moves, and the bookkeeping of a gliding move. The
 * trigger handler reads and writes it through plain accessors each tick and calls reset when a
 * repeating trigger lapses.
 */
package directors.toolkit.trigger;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class DirectorRuntimeState {
   /**
    * Cleared by reset, unlike hasTriggered, which the handler only ever sets to true and which One
    * Shot mode checks so that it stays spent.
    */
   private boolean triggered;
   private boolean currentVisibility;
   private boolean currentCollision;
   private boolean hasTriggered;
   /**
    * Counts matching ticks up to the block's triggerDelay; the handler zeroes it on activation.
    */
   private int delayTicks;
   /**
    * Ticks since activation; the handler compares it with flickerDuration to decide when
    * flickering ends.
    */
   private int activeTicks;
   /**
    * Ticks since the last flicker toggle, counted up to flickerInterval and then zeroed.
    */
   private int flickerTicks;
   private boolean flickerVisible;
   private boolean flickerFinished;
   /**
    * Sound, particles and moves each run at most once per activation; these flags block repeats
    * until reset clears them.
    */
   private boolean soundPlayed;
   private boolean particlesPlayed;
   private boolean moved;
   private boolean smoothMoving;
   private int smoothMoveTick;
   private int smoothMoveDuration;
   /**
    * -1 means no display entity is tracked; reset and the handler write -1 again when a glide
    * ends.
    */
   private int smoothDisplayEntityId = -1;
   private class_2338 smoothDestination;
   private class_2680 smoothBlockState;
   /**
    * The block state swapped out when the block is hidden and put back when it is shown; reset
    * leaves it untouched so a hidden block can still be restored.
    */
   private class_2680 originalBlockState;

   /**
    * Both visibility flags start from the given value; all counters start at 0 and
    * smoothDisplayEntityId at -1.
    */
   public DirectorRuntimeState(boolean currentVisibility, boolean currentCollision) {
      this.currentVisibility = currentVisibility;
      this.currentCollision = currentCollision;
      this.flickerVisible = currentVisibility;
   }

   public boolean isTriggered() {
      return this.triggered;
   }

   public void setTriggered(boolean triggered) {
      this.triggered = triggered;
   }

   public boolean isCurrentVisibility() {
      return this.currentVisibility;
   }

   public void setCurrentVisibility(boolean currentVisibility) {
      this.currentVisibility = currentVisibility;
   }

   public boolean isCurrentCollision() {
      return this.currentCollision;
   }

   public void setCurrentCollision(boolean currentCollision) {
      this.currentCollision = currentCollision;
   }

   public boolean hasTriggered() {
      return this.hasTriggered;
   }

   public void setHasTriggered(boolean hasTriggered) {
      this.hasTriggered = hasTriggered;
   }

   public int getDelayTicks() {
      return this.delayTicks;
   }

   public void setDelayTicks(int delayTicks) {
      this.delayTicks = delayTicks;
   }

   public int getActiveTicks() {
      return this.activeTicks;
   }

   public void setActiveTicks(int activeTicks) {
      this.activeTicks = activeTicks;
   }

   public int getFlickerTicks() {
      return this.flickerTicks;
   }

   public void setFlickerTicks(int flickerTicks) {
      this.flickerTicks = flickerTicks;
   }

   public boolean isFlickerVisible() {
      return this.flickerVisible;
   }

   public void setFlickerVisible(boolean flickerVisible) {
      this.flickerVisible = flickerVisible;
   }

   public boolean isFlickerFinished() {
      return this.flickerFinished;
   }

   public void setFlickerFinished(boolean flickerFinished) {
      this.flickerFinished = flickerFinished;
   }

   public boolean isSoundPlayed() {
      return this.soundPlayed;
   }

   public void setSoundPlayed(boolean soundPlayed) {
      this.soundPlayed = soundPlayed;
   }

   public boolean isParticlesPlayed() {
      return this.particlesPlayed;
   }

   public void setParticlesPlayed(boolean particlesPlayed) {
      this.particlesPlayed = particlesPlayed;
   }

   public boolean isMoved() {
      return this.moved;
   }

   public void setMoved(boolean moved) {
      this.moved = moved;
   }

   public boolean isSmoothMoving() {
      return this.smoothMoving;
   }

   public void setSmoothMoving(boolean smoothMoving) {
      this.smoothMoving = smoothMoving;
   }

   public int getSmoothMoveTick() {
      return this.smoothMoveTick;
   }

   public void setSmoothMoveTick(int smoothMoveTick) {
      this.smoothMoveTick = smoothMoveTick;
   }

   public int getSmoothMoveDuration() {
      return this.smoothMoveDuration;
   }

   public void setSmoothMoveDuration(int smoothMoveDuration) {
      this.smoothMoveDuration = smoothMoveDuration;
   }

   public int getSmoothDisplayEntityId() {
      return this.smoothDisplayEntityId;
   }

   public void setSmoothDisplayEntityId(int smoothDisplayEntityId) {
      this.smoothDisplayEntityId = smoothDisplayEntityId;
   }

   public class_2338 getSmoothDestination() {
      return this.smoothDestination;
   }

   public void setSmoothDestination(class_2338 smoothDestination) {
      this.smoothDestination = smoothDestination;
   }

   public class_2680 getSmoothBlockState() {
      return this.smoothBlockState;
   }

   public void setSmoothBlockState(class_2680 smoothBlockState) {
      this.smoothBlockState = smoothBlockState;
   }

   public class_2680 getOriginalBlockState() {
      return this.originalBlockState;
   }

   public void setOriginalBlockState(class_2680 originalBlockState) {
      this.originalBlockState = originalBlockState;
   }

   /**
    * Returns to the untriggered base state with the given visibility and collision; hasTriggered
    * and originalBlockState are left as they are, so a One Shot block stays spent and a hidden
    * block's real state is still kept for restoring.
    */
   public void reset(boolean visibility, boolean collision) {
      this.triggered = false;
      this.currentVisibility = visibility;
      this.currentCollision = collision;
      this.delayTicks = 0;
      this.activeTicks = 0;
      this.flickerTicks = 0;
      this.flickerVisible = visibility;
      this.flickerFinished = false;
      this.soundPlayed = false;
      this.particlesPlayed = false;
      this.moved = false;
      this.smoothMoving = false;
      this.smoothMoveTick = 0;
      this.smoothMoveDuration = 0;
      this.smoothDisplayEntityId = -1;
      this.smoothDestination = null;
      this.smoothBlockState = null;
   }
}
