// Stand-in for Minecraft 1.20.1's ServerCommandSource: who runs a command, with which permission level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import standin.Game;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int required) {
        return level >= required;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    /** The player running the command, or null for the console. */
    public class_3222 standinPlayer() {
        return player;
    }

    public void method_9213(class_2561 message) {
        Game.out("[error] " + message.getString());
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // Ignores broadcastToOps; Minecraft may also relay feedback to operators.
        Game.out("[feedback] " + feedback.get().getString());
    }
}
