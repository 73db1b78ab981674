// Stand-in for Minecraft 1.20.1's ServerWorld (net.minecraft.server.world.ServerWorld): a dimension on the server.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path dataDirectory) {
        super(key, false);
        this.server = server;
        this.persistentStateManager = new class_26(dataDirectory);
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    public MinecraftServer standinServer() {
        return server;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_37908() == this) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public class_269 standinScoreboard() {
        return server.method_3845();
    }
}
