/*
 * Sends the current collision, visibility and triggered flags for a batch of director block
 * positions. Each entry is written as a position followed by three booleans in that order, and the
 * decoder reads them back into Entry in the same order.
 */
package directors.toolkit.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncDirectorBlocksPayload(List<SyncDirectorBlocksPayload.Entry> entries) implements class_8710 {
	public record Entry(class_2338 pos, boolean collision, boolean visible, boolean triggered) {
	}

	public static final class_8710.class_9154<SyncDirectorBlocksPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("directors-toolkit", "sync_director_blocks"));
	public static final class_9139<class_9129, SyncDirectorBlocksPayload> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			// The full entry count is written with no cap, so the whole list always goes out.
			buf.method_10804(payload.entries.size());
			for (Entry entry : payload.entries) {
				class_2338.field_48404.encode(buf, entry.pos());
				buf.method_52964(entry.collision());
				buf.method_52964(entry.visible());
				buf.method_52964(entry.triggered());
			}
		},
		buf -> {
			int size = buf.method_10816();
			// Capacity is bounded by readable bytes over Long.BYTES. For example, a count of 500
			// with 88 bytes left reserves 11 slots, while the loop still reads 500 entries.
			List<Entry> entries = new ArrayList<>(Math.min(size, buf.readableBytes() / Long.BYTES));
			for (int index = 0; index < size; index++) {
				entries.add(new Entry(
					class_2338.field_48404.decode(buf),
					buf.readBoolean(),
					buf.readBoolean(),
					buf.readBoolean()
				));
			}
			return new SyncDirectorBlocksPayload(List.copyOf(entries));
		}
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
