/*
 * Holds, for one class_3218, a map from block position to DirectorBlockSettings. It is persisted
 * through CODEC as a list of position/settings entries and obtained via get with TYPE. Mutators
 * call method_80 only when the map changes. The read methods return unmodifiable views over the
 * same map.
 */
package directors.toolkit.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class DirectorSavedData extends class_18 {
    private final Map<class_2338, DirectorBlockSettings> blocks;

    public DirectorSavedData() {
        this.blocks = new HashMap<>();
    }

    /**
     * Copies the incoming map, so the decoder's temporary map is never shared with this instance.
     */
    private DirectorSavedData(Map<class_2338, DirectorBlockSettings> blocks) {
        this.blocks = new HashMap<>(blocks);
    }

    public record SavedEntry(class_2338 pos, DirectorBlockSettings settings) {
        public static final Codec<SavedEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_2338.field_25064.fieldOf("pos").forGetter(SavedEntry::pos),
            DirectorBlockSettings.CODEC.fieldOf("settings").forGetter(SavedEntry::settings)
        ).apply(instance, SavedEntry::new));
    }

    /**
     * The map is written as a list whose order follows HashMap iteration. On decode, a position
     * that appears twice keeps the later entry, because put overwrites.
     */
    public static final Codec<DirectorSavedData> CODEC =
        SavedEntry.CODEC
            .listOf()
            .xmap(
                entries -> {
                    Map<class_2338, DirectorBlockSettings> map = new HashMap<>();
                    for (SavedEntry entry : entries) {
                        map.put(entry.pos().method_10062(), entry.settings());
                    }
                    return new DirectorSavedData(map);
                },
                data -> data.blocks.entrySet().stream()
                    .map(entry -> new SavedEntry(entry.getKey(), entry.getValue()))
                    .toList()
            );

    /**
     * The id string is the storage key, so changing it makes earlier saved data unreachable.
     */
    private static final class_10741<DirectorSavedData> TYPE =
        new class_10741<>(
            "directors-toolkit_director_blocks",
            DirectorSavedData::new,
            DirectorSavedData.CODEC,
            null
        );

    public static DirectorSavedData get(class_3218 level) {
        return level.method_17983().method_17924(TYPE);
    }

    public void setSettings(class_2338 pos, DirectorBlockSettings settings) {
        // Store an immutable copy so a later change to a mutable position can't corrupt the map key
        blocks.put(pos.method_10062(), settings);
        method_80();
    }

    public DirectorBlockSettings getSettings(class_2338 pos) {
        // Looks up by position equality, so a separate position object with the same coordinates
        // finds the entry.
        return blocks.get(pos);
    }

    public void remove(class_2338 pos) {
        // A remove that finds nothing skips method_80.
        if (blocks.remove(pos) != null) {
            method_80();
        }
    }

    /**
     * Unmodifiable but live: later setSettings or remove calls show through an already returned
     * set.
     */
    public Set<class_2338> getPositions() {
        return Collections.unmodifiableSet(blocks.keySet());
    }

    public Map<class_2338, DirectorBlockSettings> getAll() {
        return Collections.unmodifiableMap(blocks);
    }
}
