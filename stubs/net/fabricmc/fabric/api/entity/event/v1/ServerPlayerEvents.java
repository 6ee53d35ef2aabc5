// Stand-in for Fabric API's server player events (not Fabric's code).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
	public static final Event<Join> JOIN = new Event<>();

	private ServerPlayerEvents() {
	}

	public interface Join {
		void onJoin(class_3222 player);
	}
}
