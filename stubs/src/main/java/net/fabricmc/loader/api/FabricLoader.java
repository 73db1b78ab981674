// Stand-in for Fabric Loader's FabricLoader: the config directory and which mods are loaded.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import standin.Loader;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Loader.gameDir().resolve("config");
    }

    public boolean isModLoaded(String id) {
        return Loader.isModLoaded(id);
    }
}
