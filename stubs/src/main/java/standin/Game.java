// Stand-in game: the running server and the players in it, as the console drives them.
package standin;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import standin.client.ClientGame;

public final class Game {
    private static final Map<String, Integer> JOIN_ORDER = new HashMap<>();
    private static final Set<String> OPS = new HashSet<>();
    private static MinecraftServer server;
    private static String localName;

    private Game() {
    }

    public static synchronized void out(String line) {
        System.out.println(line);
        System.out.flush();
    }

    public static MinecraftServer server() {
        return server;
    }

    /** The local client's player: the first player who joined in this process, while online. */
    public static class_3222 localPlayer() {
        return server == null || localName == null ? null : server.method_3760().method_14566(localName);
    }

    public static class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) {
            throw new ActionError("unknown player: " + name);
        }
        return player;
    }

    public static void op(String name) {
        OPS.add(name.toLowerCase());
    }

    public static int permissionLevel(class_3222 player) {
        return OPS.contains(player.method_7334().getName().toLowerCase()) ? 4 : 0;
    }

    public static void start() {
        server = new MinecraftServer(Loader.gameDir().resolve("world"));
        server.standinStart();
        idle();
    }

    /** Saves, disconnects the client and drops the server. */
    public static void stop() {
        server.standinSave();
        server.method_3760().method_14571().clear();
        ClientGame.serverStopped();
    }

    /** Save, stop, and start a new server on the same world; the online players join again. */
    public static void restart() {
        List<String> online = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            online.add(player.method_7334().getName());
        }
        stop();
        start();
        for (String name : online) {
            join(name);
        }
    }

    public static void join(String name) {
        if (server.method_3760().method_14566(name) != null) {
            throw new ActionError(name + " is already online");
        }
        if (!name.matches("[A-Za-z0-9_]{1,16}")) {
            throw new ActionError("invalid player name: " + name);
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server.method_30002(), new GameProfile(uuid, name));
        String dimension = server.standinPlayerStore().load(player);
        class_3218 world = dimension == null ? null : server.standinWorld(dimension);
        player.standinSetWorld(world == null ? server.method_30002() : world);
        int index = JOIN_ORDER.computeIfAbsent(name.toLowerCase(), ignored -> JOIN_ORDER.size());
        // New players stand in a row three blocks apart along x at y 64, ordered by each name's
        // first join, unlike the game, which places a new player near the world spawn.
        player.standinSetPos(3.0 * index, 64.0, 0.0);
        if (localName == null) {
            localName = name;
        }
        server.method_3760().method_14571().add(player);
        ClientGame.playerJoined(player);
        // JOIN fires here without the INIT event that Fabric API raises before it on a real
        // connection.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.standinNetworkHandler(), Network.senderTo(player), server);
    }

    public static void leave(class_3222 player) {
        // Leaving fires no ServerPlayConnectionEvents.DISCONNECT, unlike Fabric API when a real
        // player disconnects.
        server.standinPlayerStore().save(player);
        server.method_3760().method_14571().remove(player);
        ClientGame.playerLeft(player);
    }

    /** Lets the server and the client thread run what they have queued until both are quiet. */
    public static void idle() {
        for (int round = 0; round < 100; round++) {
            boolean ran = server != null && server.standinRunTasks();
            ran |= ClientGame.runTasks();
            if (!ran) {
                return;
            }
        }
    }
}
