// The start (a stand-in for the game that loads the mod; not the game's code): through the stand-in loader it
// loads the mod, starts a server with a world and a player holding the wand, places a few blocks, sweeps the
// use key across them so the settings screen opens, clicks and types on it, ticks, and prints what came of it.
package host;

import directors.toolkit.item.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.Block;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.server.MinecraftServer;

public final class Example {
	private Example() {
	}

	public static void main(String[] args) throws Exception {
		Loader.load(true);
		Path folder = Files.createTempDirectory("directors-world");
		MinecraftServer server = new MinecraftServer(folder);
		server.start();
		class_3218 world = server.world();

		Block stone = new Block("Stone");
		class_2338[] placed = {new class_2338(-1, 64, 4), new class_2338(0, 64, 4), new class_2338(1, 64, 4)};
		for (class_2338 pos : placed) {
			world.method_8652(pos, stone.method_9564(), 3);
		}
		class_3222 player = new class_3222(world, 0.5, 64.5, 0.5);
		player.setHands(new class_1799(ModItems.DIRECTOR_WAND), class_1799.EMPTY);
		server.join(player);
		class_310 client = new class_310(player, 800, 480);

		System.out.println("== Sweeping the use key across " + placed.length + " stone blocks");
		client.field_1690.field_1904.setPressed(true);
		for (class_2338 pos : placed) {
			player.lookAt(pos);
			client.tick();
		}
		client.field_1690.field_1904.setPressed(false);
		client.tick();

		System.out.println("== The screen shows");
		printScreen(client);

		System.out.println("== Clicking Visibility Action, typing 3 into Delay, scrolling down, clicking Play Sound and Particles");
		client.field_1755.button("Visibility Action").click();
		((class_342) client.field_1755.widgets.get(4)).type("3");
		for (int step = 0; step < 14; step++) {
			client.field_1755.method_25401(0, 0, 0, -1);
		}
		client.field_1755.button("Play Sound").click();
		client.field_1755.button("Particles").click();
		client.field_1755.button("Close").click();
		server.save();
		System.out.println("== Saved settings (" + folder.resolve("data") + ")");
		try (var files = Files.list(folder.resolve("data"))) {
			for (Path file : files.toList()) {
				System.out.println(Files.readString(file));
			}
		}

		System.out.println("== Ticking the server 3 times (trigger Always, delay 3)");
		for (int tick = 1; tick <= 3; tick++) {
			server.tick();
		}
		for (class_2338 pos : placed) {
			System.out.println("block at " + pos + ": " + world.method_8320(pos));
		}
		world.sounds.forEach(sound -> System.out.println("sound: " + sound));
		world.particles.forEach(particles -> System.out.println("particles: " + particles));
		client.render().forEach(outline -> System.out.printf("outline: %s at %.1f, %.1f, %.1f colour %08X width %.1f%n",
				outline.shape(), outline.x(), outline.y(), outline.z(), outline.color(), outline.width()));
		System.out.println("sections scheduled for re-render: " + client.field_1769.scheduled);
		server.stop();
	}

	private static void printScreen(class_310 client) {
		for (class_332.Drawn drawn : client.drawScreen()) {
			System.out.println("  " + drawn.text());
		}
	}
}
