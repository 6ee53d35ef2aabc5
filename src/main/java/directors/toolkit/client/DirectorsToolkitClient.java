/*
 * Client entry point that starts selection tracking and handles three server messages: open the
 * editor screen, replace the director-block cache with a snapshot, and redraw around a changed
 * position. The cache is emptied on disconnect. While the wand is in either hand, a render pass
 * after entities outlines each cached director block, and during a selection each selected block
 * as well.
 */
package directors.toolkit.client;

import directors.toolkit.client.screen.DirectorBlockScreen;
import directors.toolkit.item.ModItems;
import directors.toolkit.network.OpenDirectorScreenPayload;
import directors.toolkit.network.RefreshDirectorBlockPayload;
import directors.toolkit.network.SyncDirectorBlocksPayload;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_9974;

public class DirectorsToolkitClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		DirectorSelectionClient.register();

		ClientPlayNetworking.registerGlobalReceiver(OpenDirectorScreenPayload.TYPE, (payload, context) -> {
			// The screen gets the selected positions and the settings seeded from the first of
			// them.
			context.client().method_1507(new DirectorBlockScreen(payload.positions(), payload.settings()));
		});

		ClientPlayNetworking.registerGlobalReceiver(SyncDirectorBlocksPayload.TYPE, (payload, context) -> {
			// A fresh map is built from the entries so setBlocks can replace the cache wholesale;
			// positions missing from the snapshot vanish from it.
			Map<class_2338, DirectorBlockClientCache.State> blocks = new HashMap<>();
			for (SyncDirectorBlocksPayload.Entry entry : payload.entries()) {
				blocks.put(entry.pos(),
						new DirectorBlockClientCache.State(entry.collision(), entry.visible(), entry.triggered()));
			}
			DirectorBlockClientCache.setBlocks(blocks);
		});

		// Emptying the cache on disconnect keeps one server's outlines from showing on the next.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
				DirectorBlockClientCache.clear()
		);

		WorldRenderEvents.AFTER_ENTITIES.register(context -> {
			class_310 client = class_310.method_1551();
			if (client.field_1724 == null || client.field_1687 == null) {
				return;
			}

			class_1799 mainhand = client.field_1724.method_6047();
			class_1799 offhand = client.field_1724.method_6079();
			boolean holdingWand = mainhand.method_31574(ModItems.DIRECTOR_WAND) || offhand.method_31574(ModItems.DIRECTOR_WAND);
			if (!holdingWand) {
				return;
			}

			// Outlines are placed relative to the camera: a block at x=100 seen from camera x=98.5
			// is drawn at offset 1.5.
			class_243 cameraPos = client.field_1773.method_19418().method_71156();
			class_4588 lines = context.consumers().method_73477(class_12249.method_76015());
			class_265 cube = class_259.method_1077();

			// Render outlines for all known director blocks so players can see synced state.
			for (class_2338 pos : DirectorBlockClientCache.getBlocks()) {
				double x = pos.method_10263() - cameraPos.field_1352;
				double y = pos.method_10264() - cameraPos.field_1351;
				double z = pos.method_10260() - cameraPos.field_1350;
				boolean triggered = DirectorBlockClientCache.isTriggered(pos);
				// Triggered blocks get their own color and a thicker line, 3.5 against 2.0, so
				// they stand out from idle ones.
				int color = triggered ? 0xFFFF0000 : 0xFF0080FF;
				float width = triggered ? 3.5f : 2.0f;
				class_9974.method_62296(
						context.matrices(),
						lines,
						cube,
						x,
						y,
						z,
						color,
						width
				);
			}

			// Selected blocks use a third color and width, so a selected director block gets both
			// outlines in the same buffer.
			if (DirectorSelectionClient.isSelecting()) {
				for (class_2338 pos : DirectorSelectionClient.getSelectedBlocks()) {
					double x = pos.method_10263() - cameraPos.field_1352;
					double y = pos.method_10264() - cameraPos.field_1351;
					double z = pos.method_10260() - cameraPos.field_1350;
					class_9974.method_62296(
							context.matrices(),
							lines,
							cube,
							x,
							y,
							z,
							0xFF00FFFF,
							3.0f
					);
				}
			}
		});

		ClientPlayNetworking.registerGlobalReceiver(RefreshDirectorBlockPayload.TYPE, (payload, context) -> {
			// A refresh that arrives with no world loaded is ignored.
			if (context.client().field_1687 == null) {
				return;
			}
			class_2338 pos = payload.pos();
			// Shifting each coordinate right by 4 is a floor division by 16, so x=35 gives 2 and
			// x=-1 gives -1; every x from 32 to 47 maps to the same index.
			context.client().field_1769.method_8571(pos.method_10263() >> 4, pos.method_10264() >> 4, pos.method_10260() >> 4);
		});
	}

}
