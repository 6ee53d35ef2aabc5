/*
 * Loads the mod and checks what it registers. This covers the wand under
 * directors-toolkit:director_wand, its entry in an item group, the BlockDisplayAccessor mixin on
 * class_8113.class_8115, and the direction of each of the six payload types.
 */
package directors.toolkit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import directors.toolkit.item.ModItems;
import directors.toolkit.mixin.BlockDisplayAccessor;
import directors.toolkit.network.DeleteDirectorBlocksPayload;
import directors.toolkit.network.OpenDirectorScreenPayload;
import directors.toolkit.network.OpenSelectionPayload;
import directors.toolkit.network.RefreshDirectorBlockPayload;
import directors.toolkit.network.SaveDirectorBlockPayload;
import directors.toolkit.network.SyncDirectorBlocksPayload;

import host.Loader;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

class LoadModTest {
	@Test
	void loadingTheModRegistersTheWandTheMixinsAndThePayloads() throws Exception {
		Loader.load(true);

		assertSame(ModItems.DIRECTOR_WAND, class_7923.field_41178.get(class_2960.method_60655("directors-toolkit", "director_wand")));
		assertTrue(FabricItemGroupEntries.of(class_7706.field_41060).contains(ModItems.DIRECTOR_WAND));
		// Constructing the instance is enough, because the instanceof check only passes if the
		// mixin was applied to that class.
		assertInstanceOf(BlockDisplayAccessor.class, new class_8113.class_8115(class_1299.field_42460, null));

		// Each type must be registered for its own direction and not for the other one; sending a
		// type the wrong way fails, as ServerJobsTest shows.
		List<class_8710.class_9154<?>> toClient = List.of(OpenDirectorScreenPayload.TYPE, SyncDirectorBlocksPayload.TYPE, RefreshDirectorBlockPayload.TYPE);
		List<class_8710.class_9154<?>> toServer = List.of(OpenSelectionPayload.TYPE, SaveDirectorBlockPayload.TYPE, DeleteDirectorBlocksPayload.TYPE);
		for (class_8710.class_9154<?> type : toClient) {
			// The payload id is the failure message, so a failure names the type that broke.
			assertTrue(PayloadTypeRegistry.playS2C().isRegistered(type), type.id().toString());
			assertFalse(PayloadTypeRegistry.playC2S().isRegistered(type), type.id().toString());
		}
		for (class_8710.class_9154<?> type : toServer) {
			assertTrue(PayloadTypeRegistry.playC2S().isRegistered(type), type.id().toString());
			assertFalse(PayloadTypeRegistry.playS2C().isRegistered(type), type.id().toString());
		}
	}
}
