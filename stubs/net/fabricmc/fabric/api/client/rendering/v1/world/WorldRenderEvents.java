// Stand-in for Fabric API's world render events (not Fabric's code).
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>();

	private WorldRenderEvents() {
	}

	public interface AfterEntities {
		void afterEntities(WorldRenderContext context);
	}
}
