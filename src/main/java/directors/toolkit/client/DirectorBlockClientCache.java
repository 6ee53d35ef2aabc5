/*
 * Client-side store of the latest director-block snapshot from the server, keyed by position,
 * holding each block's collision, visibility and triggered flags. Every snapshot replaces the
 * whole map, and the map is emptied on disconnect.
 */
package directors.toolkit.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2338;

public final class DirectorBlockClientCache {
	public record State(boolean collision, boolean visible, boolean triggered) {
	}

	private static final Map<class_2338, State> BLOCKS = new HashMap<>();

	private DirectorBlockClientCache() {
	}

	public static void setBlocks(Map<class_2338, State> blocks) {
		BLOCKS.clear();
		// Store immutable block-position keys so world lookups are stable.
		for (Map.Entry<class_2338, State> entry : blocks.entrySet()) {
			BLOCKS.put(entry.getKey().method_10062(), entry.getValue());
		}
	}

	public static Set<class_2338> getBlocks() {
		return Collections.unmodifiableSet(BLOCKS.keySet());
	}

	public static State getState(class_2338 pos) {
		return BLOCKS.get(pos);
	}

	/**
	 * Returns null rather than false for a position missing from the snapshot, so callers can tell
	 * unknown blocks apart from known ones.
	 */
	public static Boolean getCollision(class_2338 pos) {
		State state = BLOCKS.get(pos);
		return state == null ? null : state.collision();
	}

	public static Boolean getVisibility(class_2338 pos) {
		State state = BLOCKS.get(pos);
		return state == null ? null : state.visible();
	}

	/**
	 * A position missing from the snapshot counts as not triggered.
	 */
	public static boolean isTriggered(class_2338 pos) {
		State state = BLOCKS.get(pos);
		return state != null && state.triggered();
	}

	public static void clear() {
		BLOCKS.clear();
	}
}
