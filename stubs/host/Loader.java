// The stand-in loader (not Fabric Loader's code): reads fabric.mod.json from the class path; at launch, before
// any game class loads, MixinAgent has it apply the mixin configs named there; load() then creates and calls
// the main entrypoints and, for a client, the client ones.
// The fabric-datagen entrypoints are only listed: nothing here runs a data generation.
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.mixin.Mixins;

public final class Loader {
	private static boolean loaded;

	private Loader() {
	}

	private static JsonObject mod() throws IOException {
		try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(reader).getAsJsonObject();
		}
	}

	static void applyMixins() throws IOException {
		for (String config : strings(mod().getAsJsonArray("mixins"))) {
			Mixins.addConfiguration(config);
		}
		MixinService.enterDefaultPhase();
	}

	/** Calls the entrypoints once per process; later calls change nothing. */
	public static synchronized void load(boolean client) throws Exception {
		if (loaded) {
			return;
		}
		loaded = true;
		JsonObject entrypoints = mod().getAsJsonObject("entrypoints");
		for (String name : strings(entrypoints.getAsJsonArray("main"))) {
			((ModInitializer) create(name)).onInitialize();
		}
		if (client) {
			for (String name : strings(entrypoints.getAsJsonArray("client"))) {
				((ClientModInitializer) create(name)).onInitializeClient();
			}
		}
	}

	private static Object create(String name) throws Exception {
		return Class.forName(name).getDeclaredConstructor().newInstance();
	}

	private static List<String> strings(JsonArray array) {
		List<String> values = new ArrayList<>();
		if (array != null) {
			for (JsonElement element : array) {
				values.add(element.getAsString());
			}
		}
		return values;
	}
}
