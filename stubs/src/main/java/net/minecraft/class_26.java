// Stand-in for Minecraft 1.20.1's PersistentStateManager (net.minecraft.world.PersistentStateManager):
// loads each state once from <dataDirectory>/<id>.dat (or creates it), caches it by id, and
// writes the dirty ones back on standinSave().
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import standin.nbt.NbtIo;

public class class_26 {
    private final Path dataDirectory;
    private final Map<String, class_18> loadedStates = new HashMap<>();

    public class_26(Path dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    /**
     * getOrCreate: the cached state for id; else the "data" compound of <id>.dat through
     * readFunction; else (no file, or it cannot be read) supplier.get(). The result is cached.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        T state = (T) this.loadedStates.get(id);
        if (state == null) {
            state = this.read(readFunction, id);
            if (state == null) {
                state = supplier.get();
            }
            this.loadedStates.put(id, state);
        }
        return state;
    }

    /** Writes every cached dirty state to <dataDirectory>/<id>.dat. */
    public void standinSave() {
        for (Map.Entry<String, class_18> entry : this.loadedStates.entrySet()) {
            if (!entry.getValue().standinIsDirty()) {
                continue;
            }
            try {
                Files.createDirectories(this.dataDirectory);
            } catch (IOException e) {
                System.out.println("[error] could not create " + this.dataDirectory + ": " + class_18.why(e));
                return;
            }
            entry.getValue().standinSave(this.standinFile(entry.getKey()).toFile());
        }
    }

    private Path standinFile(String id) {
        return this.dataDirectory.resolve(id + ".dat");
    }

    private <T extends class_18> T read(Function<class_2487, T> readFunction, String id) {
        Path file = this.standinFile(id);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            // No data fixing is done here; the game upgrades the compound to the current data
            // version before readFunction sees it.
            return readFunction.apply(NbtIo.readCompressed(file).method_10562("data"));
        } catch (IOException | RuntimeException e) {
            // Like the game, a file that cannot be loaded is reported and replaced by a new state.
            System.out.println("[error] could not read " + file + ": " + class_18.why(e));
            return null;
        }
    }
}
