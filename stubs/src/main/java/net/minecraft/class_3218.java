// Stand-in for Minecraft 1.20.1's ServerWorld (net.minecraft.server.world.ServerWorld): a dimension on the server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_26 persistentStateManager) {
        super(key, false);
        this.server = server;
        this.persistentStateManager = persistentStateManager;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    public MinecraftServer standinServer() {
        return server;
    }

    @Override
    public class_269 standinScoreboard() {
        return server.method_3845();
    }
}
