/*
 * Tracks a drag selection of blocks on the client, checked at the end of each tick while the wand
 * is held in either hand. Pressing use starts a fresh selection, and each tick while the key is
 * held adds the targeted block. Releasing the key sends the ordered positions to the server once.
 * Losing the player or world, or letting go of the wand, discards the selection; an open screen
 * only resets the key-edge flag.
 */
package directors.toolkit.client;

import directors.toolkit.item.ModItems;
import directors.toolkit.network.OpenSelectionPayload;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_3965;

public final class DirectorSelectionClient {
	private static final Set<class_2338> SELECTED_BLOCKS = new LinkedHashSet<>();
	/**
	 * Use-key state from the previous tick, compared with the current one to find presses and
	 * releases.
	 */
	private static boolean wasHoldingUse = false;
	/**
	 * True from a press until its release; the renderer reads it to decide whether to draw the
	 * selection.
	 */
	private static boolean selecting = false;

	private DirectorSelectionClient() {
	}

	public static void register() {
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.field_1724 == null || client.field_1687 == null) {
				clear();
				return;
			}

			// Ignore wand usage when any screen is open.
			if (client.field_1755 != null) {
				// With the edge flag cleared, a key still held after the screen closes counts as a
				// new press and starts a new selection.
				wasHoldingUse = false;
				return;
			}

			class_1799 mainhand = client.field_1724.method_6047();
			class_1799 offhand = client.field_1724.method_6079();
			boolean holdingWand = mainhand.method_31574(ModItems.DIRECTOR_WAND) || offhand.method_31574(ModItems.DIRECTOR_WAND);

			if (!holdingWand) {
				clear();
				return;
			}

			boolean holdingUse = client.field_1690.field_1904.method_1434();
			// Start a new selection on the rising edge of the use key.
			if (holdingUse && !wasHoldingUse) {
				SELECTED_BLOCKS.clear();
				selecting = true;
			}

			// While holding use, collect targeted blocks as the selection.
			if (holdingUse && selecting) {
				class_239 hitResult = client.field_1765;
				if (hitResult instanceof class_3965 blockHitResult) {
					class_2338 pos = blockHitResult.method_17777().method_10062();
					if (client.field_1687.method_8320(pos).method_26215()) {
						// Returning here skips the edge update at the end; on the first pressed
						// tick this means the next tick sees a press again and restarts the
						// still-empty selection.
						return;
					}
					// The linked set keeps the order in which blocks were first targeted and
					// ignores repeats, so sweeping back over a block does not add it twice.
					SELECTED_BLOCKS.add(pos);
				}
			}

			// Submit the selection once when the use key is released.
			if (!holdingUse && wasHoldingUse && selecting) {
				selecting = false;
				if (!SELECTED_BLOCKS.isEmpty()) {
					// An empty selection is dropped without sending a message.
					ClientPlayNetworking.send(new OpenSelectionPayload(SELECTED_BLOCKS.stream().toList()));
				}
			}

			wasHoldingUse = holdingUse;
		});
	}

	public static Set<class_2338> getSelectedBlocks() {
		// A read-only view of the live set, so it reflects later changes.
		return Collections.unmodifiableSet(SELECTED_BLOCKS);
	}

	public static boolean isSelecting() {
		return selecting;
	}

	/**
	 * Also resets the edge flag, so a key already held when the wand is picked up again starts a
	 * new selection.
	 */
	public static void clear() {
		SELECTED_BLOCKS.clear();
		selecting = false;
		wasHoldingUse = false;
	}
}
