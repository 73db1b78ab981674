// Stand-in for Minecraft 1.20.1's MinecraftServer: worlds, players, scoreboard, commands, ticks and the task queue.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3468;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import standin.Content;
import standin.PlayerStore;
import standin.ScoreboardState;
import standin.TaskQueue;

public class MinecraftServer {
    private final Map<String, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2995 scoreboard = new class_2995(this);
    private final class_2989 advancementLoader = new class_2989(Content.ADVANCEMENTS);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final TaskQueue tasks = new TaskQueue();
    private final PlayerStore playerStore;
    private int ticks;

    public MinecraftServer(Path worldDir) {
        // One state manager, the overworld's in world/data, which is the one the mod uses and
        // standinSave writes; the other dimensions share it, so nothing stored through them is lost.
        class_26 states = new class_26(worldDir.resolve("data"));
        for (String dimension : Content.DIMENSIONS) {
            worlds.put(dimension, new class_3218(this, class_5321.standinOf(new class_2960(dimension)), states));
        }
        this.playerStore = new PlayerStore(worldDir.resolve("playerdata"));
    }

    /** Loads the saved teams, registers commands, then tells the mods the server has started. */
    public void standinStart() {
        ScoreboardState.attach(this);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new RegistryAccess(), class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public int method_3780() {
        return ticks;
    }

    public class_3218 method_30002() {
        return worlds.get("minecraft:overworld");
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    /** Work for the server thread: run on the next tick or when the console is idle. */
    public void execute(Runnable task) {
        // Always queued here; the game runs the task at once when called on the server thread.
        tasks.add(task);
    }

    /** Runs every queued task, including tasks queued by them; true when any ran. */
    public boolean standinRunTasks() {
        return tasks.runAll();
    }

    /** One tick: queued tasks, the players' play time, then the END_SERVER_TICK listeners. */
    public void standinTick() {
        ticks++;
        standinRunTasks();
        for (class_3222 player : playerManager.method_14571()) {
            player.method_7281(class_3468.field_15417);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public class_3218 standinWorld(String dimension) {
        return worlds.get(dimension);
    }

    public CommandDispatcher<class_2168> standinDispatcher() {
        return dispatcher;
    }

    public PlayerStore standinPlayerStore() {
        return playerStore;
    }

    /** Writes every dirty persistent state and every online player's data. */
    public void standinSave() {
        for (class_3222 player : playerManager.method_14571()) {
            playerStore.save(player);
        }
        // Only the overworld's states are written; the game also saves every world's chunks.
        method_30002().method_17983().standinSave();
    }

    private static final class RegistryAccess implements class_7157 {
    }
}
