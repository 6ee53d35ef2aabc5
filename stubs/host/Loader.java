// The stand-in loader (not Fabric Loader's code): reads fabric.mod.json from the class path, applies the mixin
// configs it names, then creates and calls the main entrypoints and, for a client, the client ones.
// The fabric-datagen entrypoints are only listed: nothing here runs a data generation.
package host;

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

	/** Loads the mod once per process; later calls change nothing. */
	public static synchronized void load(boolean client) throws Exception {
		if (loaded) {
			return;
		}
		loaded = true;
		JsonObject mod;
		try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			mod = new JsonParser().parse(reader).getAsJsonObject();
		}
		for (String config : strings(mod.getAsJsonArray("mixins"))) {
			Mixins.addConfiguration(config);
		}
		MixinService.enterDefaultPhase();

		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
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
