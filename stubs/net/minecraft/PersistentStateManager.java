// Stand-in for Minecraft's persistent-state manager (not the game's code): each stored state is created with
// its type's factory, or read back through its type's codec from the world folder; save() writes the changed ones.
package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class PersistentStateManager {
	private static final Gson GSON = new Gson();
	private final Path folder;
	private final Map<class_10741<?>, class_18> loaded = new LinkedHashMap<>();

	PersistentStateManager(Path folder) {
		this.folder = folder;
	}

	public <T extends class_18> T method_17924(class_10741<T> type) {
		@SuppressWarnings("unchecked")
		T state = (T) loaded.get(type);
		if (state == null) {
			Path file = file(type);
			if (Files.exists(file)) {
				try (Reader reader = Files.newBufferedReader(file)) {
					state = type.codec().decode(GSON.fromJson(reader, Object.class));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			} else {
				state = type.factory().get();
			}
			loaded.put(type, state);
		}
		return state;
	}

	public void save() {
		loaded.forEach((type, state) -> {
			if (state.isDirty()) {
				write(type, state);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends class_18> void write(class_10741<T> type, class_18 state) {
		try {
			Files.createDirectories(folder);
			Files.writeString(file(type), GSON.toJson(type.codec().encode((T) state)));
			state.clearDirty();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Path file(class_10741<?> type) {
		return folder.resolve(type.id() + ".json");
	}
}
