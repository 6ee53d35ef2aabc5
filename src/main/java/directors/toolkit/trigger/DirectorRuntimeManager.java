/*
 * Keeps one DirectorRuntimeState per position in a static two-level HashMap, keyed first by
 * level.method_27983() and then by position, so trigger progress survives between ticks separately
 * for each level. Entries are created lazily from block settings, looked up, removed, re-keyed
 * when a block moves, or dropped all at once by clear.
 */
package directors.toolkit.trigger;

import directors.toolkit.data.DirectorBlockSettings;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

public final class DirectorRuntimeManager {
   /**
    * Shared by every caller and not synchronized; an inner map is created on the first getOrCreate
    * for its level key and is only discarded by clear, even when it becomes empty.
    */
   private static final Map<class_5321<class_1937>, Map<class_2338, DirectorRuntimeState>> STATES = new HashMap<>();

   private DirectorRuntimeManager() {
   }

   public static DirectorRuntimeState getOrCreate(class_1937 level, class_2338 pos, DirectorBlockSettings settings) {
      Map<class_2338, DirectorRuntimeState> dimensionStates = STATES.computeIfAbsent(level.method_27983(), key -> new HashMap<>());
      // An existing state keeps its values; the settings only seed a newly created one.
      return dimensionStates.computeIfAbsent(pos.method_10062(), key -> new DirectorRuntimeState(settings.visible(), settings.collision()));
   }

   public static DirectorRuntimeState get(class_1937 level, class_2338 pos) {
      Map<class_2338, DirectorRuntimeState> dimensionStates = STATES.get(level.method_27983());
      return dimensionStates == null ? null : dimensionStates.get(pos);
   }

   public static void remove(class_1937 level, class_2338 pos) {
      Map<class_2338, DirectorRuntimeState> dimensionStates = STATES.get(level.method_27983());
      if (dimensionStates != null) {
         dimensionStates.remove(pos);
      }
   }

   public static void clear() {
      STATES.clear();
   }

   public static void move(class_1937 level, class_2338 oldPos, class_2338 newPos) {
      Map<class_2338, DirectorRuntimeState> dimensionStates = STATES.get(level.method_27983());
      if (dimensionStates == null) {
         return;
      }

      DirectorRuntimeState state = dimensionStates.remove(oldPos);
      if (state != null) {
         dimensionStates.put(newPos.method_10062(), state);
      }
   }
}
