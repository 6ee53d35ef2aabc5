// Stand-in for Minecraft's server world (not the game's code): blocks, entities, players, and a record of
// the sounds and particles played, since no sound device or renderer is rebuilt.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_3218 extends class_1937 {
	public static final class_5321<class_1937> OVERWORLD =
			new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "overworld"));

	private static int nextEntityId = 1;

	private final List<class_3222> players = new ArrayList<>();
	private final Map<Integer, class_1297> entities = new HashMap<>();
	private final PersistentStateManager states;
	public final List<String> sounds = new ArrayList<>();
	public final List<String> particles = new ArrayList<>();

	public class_3218(class_5321<class_1937> key, Path folder) {
		super(key);
		this.states = new PersistentStateManager(folder);
	}

	public List<class_3222> method_18456() {
		return players;
	}

	/**
	 * Flags are ignored here, unlike Minecraft, which uses them for neighbour updates and client
	 * sync.
	 */
	public void method_8652(class_2338 pos, class_2680 state, int flags) {
		if (state.method_26215()) {
			blocks.remove(pos);
		} else {
			blocks.put(pos, state);
		}
	}

	public boolean method_8650(class_2338 pos, boolean move) {
		return blocks.remove(pos) != null;
	}

	/** Spawns the entity and gives it an id; false when it was spawned or removed before. */
	public boolean method_8649(class_1297 entity) {
		if (entity.method_5628() != -1 || entity.isRemoved()) {
			return false;
		}
		// Ids come at spawning here, -1 before; Minecraft gives each entity its id at
		// construction.
		entity.spawn(this, nextEntityId++);
		entities.put(entity.method_5628(), entity);
		return true;
	}

	public class_1297 method_8469(int id) {
		return entities.get(id);
	}

	void removeEntity(class_1297 entity) {
		entities.remove(entity.method_5628());
	}

	public List<class_1297> entities() {
		return List.copyOf(entities.values());
	}

	/**
	 * Only records the sound; Minecraft sends it to nearby players.
	 */
	public void method_60511(Object source, double x, double y, double z, class_3417.Sound sound, class_3419 category, float volume, float pitch) {
		sounds.add(sound.id() + " (" + category + ") at " + x + ", " + y + ", " + z);
	}

	public void method_43128(Object source, double x, double y, double z, class_3417.Sound sound, class_3419 category, float volume, float pitch) {
		method_60511(source, x, y, z, sound, category, volume, pitch);
	}

	public <T extends class_2398.Particle> void method_65096(T particle, double x, double y, double z, int count,
			double dx, double dy, double dz, double speed) {
		particles.add(count + " x " + particle.id() + " at " + x + ", " + y + ", " + z);
	}

	public PersistentStateManager method_17983() {
		return states;
	}
}
