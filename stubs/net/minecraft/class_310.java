// Stand-in for Minecraft's client (not the game's code), one per process: its player, a client world over the
// server world's blocks, the use key, the crosshair target, the open screen, the camera and a world renderer
// that records the chunk sections scheduled for re-render.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
	private static class_310 instance;

	public class_3222 field_1724;
	public class_1937 field_1687;
	public class_437 field_1755;
	public final Options field_1690 = new Options();
	public class_239 field_1765;
	public final GameRenderer field_1773 = new GameRenderer();
	public final WorldRenderer field_1769 = new WorldRenderer();
	private final int width;
	private final int height;

	/** Starts the client for a player that joined a server; it replaces any client before it. */
	public class_310(class_3222 player, int width, int height) {
		this.field_1724 = player;
		this.field_1687 = class_1937.clientView(player.method_51469());
		this.width = width;
		this.height = height;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.init(this, width, height);
		}
	}

	/** Aims the crosshair, then fires the end-of-tick event. */
	public void tick() {
		field_1765 = field_1724 == null ? null : field_1724.method_5745(20.0, 1.0F, false);
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
			listener.onEndTick(this);
		}
	}

	/** Renders a frame: the after-entities event's context records each outline drawn. */
	public List<WorldRenderContext.Outline> render() {
		WorldRenderContext context = new WorldRenderContext();
		for (WorldRenderEvents.AfterEntities listener : WorldRenderEvents.AFTER_ENTITIES.listeners()) {
			listener.afterEntities(context);
		}
		return context.outlines;
	}

	/** Draws the open screen and returns what it drew. */
	public List<class_332.Drawn> drawScreen() {
		class_332 graphics = new class_332();
		field_1755.method_25394(graphics, 0, 0, 0);
		return graphics.drawn;
	}

	public void disconnect() {
		for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
			listener.onPlayDisconnect(null, this);
		}
		field_1724 = null;
		field_1687 = null;
		method_1507(null);
	}

	public static class Options {
		public final KeyBinding field_1904 = new KeyBinding();
	}

	public static class KeyBinding {
		private boolean pressed;

		public boolean method_1434() {
			return pressed;
		}

		public void setPressed(boolean pressed) {
			this.pressed = pressed;
		}
	}

	public class GameRenderer {
		public Camera method_19418() {
			return new Camera();
		}
	}

	/** The camera stands at the player's position. */
	public class Camera {
		public class_243 method_71156() {
			return new class_243(field_1724.method_23317(), field_1724.method_23318(), field_1724.method_23321());
		}
	}

	public static class WorldRenderer {
		public final List<String> scheduled = new ArrayList<>();

		public void method_8571(int sectionX, int sectionY, int sectionZ) {
			scheduled.add("(" + sectionX + ", " + sectionY + ", " + sectionZ + ")");
		}
	}
}
