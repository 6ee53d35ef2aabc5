/*
 * Static entry points that forward every director-block query and update to the DirectorSavedData
 * of the given level. Each method taking a class_1937 acts only when that level is a class_3218.
 * For any other level, writes are ignored and reads act as if no block were stored. getAll is the
 * exception: it takes a class_3218 directly.
 */
package directors.toolkit.data;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public final class DirectorBlockManager {
    private DirectorBlockManager() {
    }

    public static void setSettings(class_1937 level, class_2338 pos, DirectorBlockSettings settings) {
        // For a level that is not a class_3218, the settings are dropped without any error or
        // return value, so a caller cannot tell this apart from a successful store.
        if (level instanceof class_3218 serverLevel) {
            DirectorSavedData.get(serverLevel).setSettings(pos, settings);
        }
    }

    public static void removeSettings(class_1937 level, class_2338 pos) {
        if (level instanceof class_3218 serverLevel) {
            DirectorSavedData.get(serverLevel).remove(pos);
        }
    }

    public static DirectorBlockSettings getSettings(class_1937 level, class_2338 pos) {
        if (level instanceof class_3218 serverLevel) {
            return DirectorSavedData.get(serverLevel).getSettings(pos);
        }
        // Returns null both for a level that is not a class_3218 and for a position with nothing
        // stored, so isDirectorBlock reports false in both cases.
        return null;
    }

    public static boolean isDirectorBlock(class_1937 level, class_2338 pos) {
        return getSettings(level, pos) != null;
    }

    public static Set<class_2338> getDirectorBlocks(class_1937 level) {
        if (level instanceof class_3218 serverLevel) {
            return DirectorSavedData.get(serverLevel).getPositions();
        }
        // Returns an empty set for a level that is not a class_3218, matching the null from
        // getSettings.
        return Collections.emptySet();
    }

    public static Map<class_2338, DirectorBlockSettings> getAll(class_3218 level) {
        return DirectorSavedData.get(level).getAll();
    }

    public static void moveSettings(class_1937 level, class_2338 oldPos, class_2338 newPos, DirectorBlockSettings settings) {
        if (level instanceof class_3218 serverLevel) {
            DirectorSavedData data = DirectorSavedData.get(serverLevel);
            // Removing before storing matters: if oldPos equals newPos, storing first and then
            // removing would delete the entry. In this order the given settings survive at that
            // position.
            data.remove(oldPos);
            data.setSettings(newPos, settings);
        }
    }
}
