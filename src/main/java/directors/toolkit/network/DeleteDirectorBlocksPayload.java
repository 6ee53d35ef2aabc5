/*
 * Carries a list of block positions to delete across the network, written as a varint count
 * followed by each position.
 */
package directors.toolkit.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record DeleteDirectorBlocksPayload(List<class_2338> positions) implements class_8710 {
	public static final class_8710.class_9154<DeleteDirectorBlocksPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("directors-toolkit", "delete_director_blocks"));
	public static final class_9139<class_9129, DeleteDirectorBlocksPayload> CODEC = class_9139.method_56437(DeleteDirectorBlocksPayload::encode, DeleteDirectorBlocksPayload::decode);



    private static void encode(class_9129 buf, DeleteDirectorBlocksPayload payload) {
        buf.method_10804(payload.positions.size());
        for (class_2338 pos : payload.positions) {
            class_2338.field_48404.encode(buf, pos);
        }
    }

    private static DeleteDirectorBlocksPayload decode(class_9129 buf) {
        int size = buf.method_10816();
        // Initial capacity is capped by readable bytes divided by Long.BYTES, so a claimed count
        // of 1000 with 80 bytes left reserves room for 10. The loop still reads all size entries.
        List<class_2338> positions = new ArrayList<>(Math.min(size, buf.readableBytes() / Long.BYTES));
        for (int index = 0; index < size; index++) {
            positions.add(class_2338.field_48404.decode(buf));
        }

        // List.copyOf hands the record an unmodifiable list.
        return new DeleteDirectorBlocksPayload(List.copyOf(positions));
    }

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
