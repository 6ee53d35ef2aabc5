/*
 * Defines the network type and codec for a message naming one block position, identified by the
 * refresh_director_block id.
 */
package directors.toolkit.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payload naming a single director block to refresh.
 */
public record RefreshDirectorBlockPayload(class_2338 pos) implements class_8710 {
    public static final class_8710.class_9154<RefreshDirectorBlockPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("directors-toolkit", "refresh_director_block"));

    /**
     * The wire form is only the position codec, with no count or extra fields, so encode and
     * decode are each a single call.
     */
    public static final class_9139<class_9129, RefreshDirectorBlockPayload> CODEC =
        class_9139.method_56437(
            (buf, payload) -> class_2338.field_48404.encode(buf, payload.pos()),
            buf -> new RefreshDirectorBlockPayload(class_2338.field_48404.decode(buf))
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
