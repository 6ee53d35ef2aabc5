/*
 * Sends a list of selected block positions as a varint count followed by the positions. The count
 * is capped at MAX_SELECTION_SIZE on both write and read.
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

public record OpenSelectionPayload(List<class_2338> positions) implements class_8710 {
	public static final class_8710.class_9154<OpenSelectionPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("directors-toolkit", "open_selection"));
	public static final class_9139<class_9129, OpenSelectionPayload> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			// Serializes at most 256 entries.
			int size = Math.min(payload.positions.size(), DirectorsToolkit.MAX_SELECTION_SIZE);
			// The clamped size is written rather than the list size, so the reader sees exactly
			// the positions that follow.
			buf.method_10804(size);
			for (int index = 0; index < size; index++) {
				class_2338.field_48404.encode(buf, payload.positions.get(index));
			}
		},
		buf -> {
			int size = Math.min(buf.method_10816(), DirectorsToolkit.MAX_SELECTION_SIZE);
			List<class_2338> positions = new ArrayList<>(size);
			for (int index = 0; index < size; index++) {
				positions.add(class_2338.field_48404.decode(buf));
			}
			// Decoded positions are copied into an unmodifiable list.
			return new OpenSelectionPayload(List.copyOf(positions));
		}
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
