/*
 * Carries edited director settings for one or more blocks as one flat record: a position list
 * followed by the trigger, action and effect fields. encode writes them in declaration order, and
 * decode passes its reads straight into the canonical constructor. The record's component order,
 * the write order and the read order must therefore all agree. The wire layout matches the one
 * OpenDirectorScreenPayload uses for its settings, with the same position cap.
 */
package directors.toolkit.network;

import directors.toolkit.DirectorsToolkit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SaveDirectorBlockPayload(
    List<class_2338> positions,  // one or more blocks to update
    boolean visible,
    boolean collision,
    String triggerType,
    int triggerRadius,
    int triggerDelay,
    String triggerMode,
    boolean visibilityActionEnabled,
    boolean triggeredVisibility,
    boolean collisionActionEnabled,
    boolean triggeredCollision,
    boolean flickerActionEnabled,
    int flickerDuration,
    int flickerInterval,
    boolean moveActionEnabled,
    int moveX,
    int moveY,
    int moveZ,
    int moveDuration,
    String movementType,
    boolean soundActionEnabled,
    String sound,
    boolean particlesActionEnabled,
    String particles,
    int particleAmount,
    boolean redstoneActionEnabled,
    int redstonePower,
    int redstoneDuration
) implements class_8710 {
    public static final class_8710.class_9154<SaveDirectorBlockPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("directors-toolkit", "save_director_block"));

        public static final class_9139<class_9129, SaveDirectorBlockPayload> CODEC = class_9139.method_56437(
            SaveDirectorBlockPayload::encode,
            SaveDirectorBlockPayload::decode
        );

        private static void encode(class_9129 buf, SaveDirectorBlockPayload payload) {
            // A list longer than MAX_SELECTION_SIZE is cut to its first MAX_SELECTION_SIZE
            // positions, and the written count reflects that cut.
            int size = Math.min(payload.positions.size(), DirectorsToolkit.MAX_SELECTION_SIZE);
            buf.method_10804(size);
            for (int i = 0; i < size; i++) {
                class_2338.field_48404.encode(buf, payload.positions.get(i));
            }
            buf.method_52964(payload.visible);
            buf.method_52964(payload.collision);
            buf.method_10814(payload.triggerType);
            // Radius, delay, durations, amounts and power are written as varints, which stay
            // compact for small non-negative values.
            buf.method_10804(payload.triggerRadius);
            buf.method_10804(payload.triggerDelay);
            buf.method_10814(payload.triggerMode);
            buf.method_52964(payload.visibilityActionEnabled);
            buf.method_52964(payload.triggeredVisibility);
            buf.method_52964(payload.collisionActionEnabled);
            buf.method_52964(payload.triggeredCollision);
            buf.method_52964(payload.flickerActionEnabled);
            buf.method_10804(payload.flickerDuration);
            buf.method_10804(payload.flickerInterval);
            buf.method_52964(payload.moveActionEnabled);
            // The offset on each axis is a fixed four-byte int, matching the readInt calls in
            // decode.
            buf.method_53002(payload.moveX);
            buf.method_53002(payload.moveY);
            buf.method_53002(payload.moveZ);
            buf.method_10804(payload.moveDuration);
            buf.method_10814(payload.movementType);
            buf.method_52964(payload.soundActionEnabled);
            buf.method_10814(payload.sound);
            buf.method_52964(payload.particlesActionEnabled);
            buf.method_10814(payload.particles);
            buf.method_10804(payload.particleAmount);
            buf.method_52964(payload.redstoneActionEnabled);
            buf.method_10804(payload.redstonePower);
            buf.method_10804(payload.redstoneDuration);
        }

        private static SaveDirectorBlockPayload decode(class_9129 buf) {
            // Clamping the read count keeps the allocation within MAX_SELECTION_SIZE.
            int size = Math.min(buf.method_10816(), DirectorsToolkit.MAX_SELECTION_SIZE);
            List<class_2338> positions = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                positions.add(class_2338.field_48404.decode(buf));
            }
            // Each argument is a read, and Java evaluates them left to right, so the argument
            // order here is the wire order and must track the record's component order exactly.
            // Swapping two boolean reads would still compile but would silently exchange their
            // values.
            return new SaveDirectorBlockPayload(
            List.copyOf(positions),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.method_19772(),
            buf.method_10816(),
            buf.method_10816(),
            buf.method_19772(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.method_10816(),
            buf.method_10816(),
            buf.readBoolean(),
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.method_10816(),
            buf.method_19772(),
            buf.readBoolean(),
            buf.method_19772(),
            buf.readBoolean(),
            buf.method_19772(),
            buf.method_10816(),
            buf.readBoolean(),
            buf.method_10816(),
            buf.method_10816()
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
