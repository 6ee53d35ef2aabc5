/*
 * Sends a selection of block positions plus one full set of director settings, so a screen can
 * open with those values. Encoding flattens the settings into a fixed sequence of booleans,
 * varints, strings and ints. Decoding reads the same sequence back and regroups it into the nested
 * trigger, visibility, collision, flicker, move, sound, particle and redstone records. Any change
 * to the order or types on one side must be mirrored on the other, or every later field is
 * misread.
 */
package directors.toolkit.network;

import directors.toolkit.DirectorsToolkit;
import directors.toolkit.data.DirectorBlockSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payload that opens the settings screen for one or more director blocks.
 * Carries up to 256 positions and one set of settings.
 */
public record OpenDirectorScreenPayload(List<class_2338> positions, DirectorBlockSettings settings) implements class_8710 {
	public static final class_8710.class_9154<OpenDirectorScreenPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("directors-toolkit", "open_director_screen"));
	public static final class_9139<class_9129, OpenDirectorScreenPayload> CODEC = class_9139.method_56437(OpenDirectorScreenPayload::encode, OpenDirectorScreenPayload::decode);

    private static void encode(class_9129 buf, OpenDirectorScreenPayload payload) {
        // Positions beyond MAX_SELECTION_SIZE are dropped, so a longer list sends only its first
        // MAX_SELECTION_SIZE entries and the written count matches what follows.
        int size = Math.min(payload.positions.size(), DirectorsToolkit.MAX_SELECTION_SIZE);
        buf.method_10804(size);
        for (int i = 0; i < size; i++) {
            class_2338.field_48404.encode(buf, payload.positions.get(i));
        }
        DirectorBlockSettings s = payload.settings;
        buf.method_52964(s.visible());
        buf.method_52964(s.collision());
        buf.method_10814(s.triggerType());
        buf.method_10804(s.triggerRadius());
        buf.method_10804(s.triggerDelay());
        buf.method_10814(s.triggerMode());
        buf.method_52964(s.visibilityActionEnabled());
        buf.method_52964(s.triggeredVisibility());
        buf.method_52964(s.collisionActionEnabled());
        buf.method_52964(s.triggeredCollision());
        buf.method_52964(s.flickerActionEnabled());
        buf.method_10804(s.flickerDuration());
        buf.method_10804(s.flickerInterval());
        buf.method_52964(s.moveActionEnabled());
        // Move offsets use fixed-width ints, read back with readInt, rather than varints.
        buf.method_53002(s.moveX());
        buf.method_53002(s.moveY());
        buf.method_53002(s.moveZ());
        buf.method_10804(s.moveDuration());
        buf.method_10814(s.movementType());
        buf.method_52964(s.soundActionEnabled());
        buf.method_10814(s.soundName());
        buf.method_52964(s.particlesActionEnabled());
        buf.method_10814(s.particlesName());
        buf.method_10804(s.particleAmount());
        buf.method_52964(s.redstoneActionEnabled());
        buf.method_10804(s.redstonePower());
        buf.method_10804(s.redstoneDuration());
    }

    private static OpenDirectorScreenPayload decode(class_9129 buf) {
        // The count is clamped again on read, so the list never allocates more than
        // MAX_SELECTION_SIZE slots.
        int size = Math.min(buf.method_10816(), DirectorsToolkit.MAX_SELECTION_SIZE);
        List<class_2338> positions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            positions.add(class_2338.field_48404.decode(buf));
        }
        boolean visible = buf.readBoolean();
        boolean collision = buf.readBoolean();
        // Java evaluates constructor arguments left to right, which keeps these nested reads in
        // the same order as the writes in encode.
        DirectorBlockSettings.TriggerSettings trigger = new DirectorBlockSettings.TriggerSettings(
            buf.method_19772(), buf.method_10816(), buf.method_10816(), buf.method_19772());
        DirectorBlockSettings.VisibilitySettings visibilityAction = new DirectorBlockSettings.VisibilitySettings(
            buf.readBoolean(), buf.readBoolean());
        DirectorBlockSettings.CollisionSettings collisionAction = new DirectorBlockSettings.CollisionSettings(
            buf.readBoolean(), buf.readBoolean());
        DirectorBlockSettings.FlickerSettings flicker = new DirectorBlockSettings.FlickerSettings(
            buf.readBoolean(), buf.method_10816(), buf.method_10816());
        DirectorBlockSettings.MoveSettings move = new DirectorBlockSettings.MoveSettings(
            buf.readBoolean(), buf.readInt(), buf.readInt(), buf.readInt(), buf.method_10816(), buf.method_19772());
        DirectorBlockSettings.SoundSettings sound = new DirectorBlockSettings.SoundSettings(
            buf.readBoolean(), buf.method_19772());
        DirectorBlockSettings.ParticleSettings particles = new DirectorBlockSettings.ParticleSettings(
            buf.readBoolean(), buf.method_19772(), buf.method_10816());
        DirectorBlockSettings.RedstoneSettings redstone = new DirectorBlockSettings.RedstoneSettings(
            buf.readBoolean(), buf.method_10816(), buf.method_10816());
        // The two top-level flags come first, followed by the groups in the order they were read.
        DirectorBlockSettings settings = new DirectorBlockSettings(visible, collision, trigger, visibilityAction, collisionAction, flicker, move, sound, particles, redstone);
        return new OpenDirectorScreenPayload(List.copyOf(positions), settings);
    }

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
