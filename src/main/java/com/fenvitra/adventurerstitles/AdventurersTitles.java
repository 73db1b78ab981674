/*
 * Hooks the mod's server logic into game events. Block use, block breaks and kills by a player go
 * to TitleService for recording. The join handler, a periodic tick and the /adtitles command drive
 * evaluation and push config and state to clients through TitleNetworking. The server-start hook
 * loads the config, removes scoreboard teams whose names start with adt_, and then broadcasts the
 * config. Progress and title state live in TitleService and TitleNetworking; this class only
 * decides when, and in which order, they are called.
 */
package com.fenvitra.adventurerstitles;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.fenvitra.adventurerstitles.config.TitleDefinition;
import com.fenvitra.adventurerstitles.config.TitlesConfig;
import com.fenvitra.adventurerstitles.network.TitleNetworking;
import com.fenvitra.adventurerstitles.server.TitleService;

import java.util.ArrayList;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2300;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class AdventurersTitles implements ModInitializer {
    public static final String MOD_ID = "adventurers_titles";

    @Override
    public void onInitialize() {
        TitleNetworking.initializeServer();

        // Reports the targeted block position for each block use that passes both guards: the
        // world's field_9236 flag must be false and the player must be a class_3222. The callback
        // returns the same constant whether or not anything was recorded.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
                TitleService.recordUniqueLootContainer(serverPlayer, hitResult.method_17777());
            }
            return class_1269.field_5811;
        });

        // Runs after a block has been broken and passes its position and state under the same two
        // guards as the block-use hook.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
                TitleService.recordMinedBlock(serverPlayer, pos, state);
            }
        });

        // Only kills made by a class_3222 are passed on; recordHostileKill decides whether the
        // killed entity counts.
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, entity, killedEntity) -> {
            if (entity instanceof class_3222 player) {
                TitleService.recordHostileKill(player, killedEntity);
            }
        });

        // The config must be loaded before syncConfigToAll so that the broadcast carries the
        // definitions just loaded.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            TitlesConfig.load();
            cleanupLegacyTitleTeams(server);
            TitleNetworking.syncConfigToAll(server);
        });
        // Join work runs in a fixed order. A pending reset is prepared before the dimension is
        // recorded, titles are reapplied and progress is evaluated with false, and then attributes
        // are refreshed. The config is sent ahead of the state, so the client holds the
        // definitions when the state arrives.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            TitleService.preparePendingReset(handler.field_14140);
            TitleService.recordCurrentDimension(handler.field_14140);
            TitleService.reapply(handler.field_14140);
            TitleService.evaluate(handler.field_14140, false);
            TitleService.refreshAttributes(handler.field_14140);
            TitleNetworking.sendConfig(handler.field_14140);
            TitleNetworking.sendState(handler.field_14140);

            // Only the UUID is captured for the deferred work. The player is looked up again when
            // it runs, and the null check skips a player who has left by then.
            var playerUuid = handler.field_14140.method_5667();
            // The two nested execute calls queue the team-title sync and the title broadcasts
            // behind a second round of server tasks, instead of running them inside the join
            // event.
            server.execute(() -> server.execute(() -> {
                class_3222 player = server.method_3760().method_14602(playerUuid);
                if (player == null) {
                    return;
                }
                TitleService.syncTeamTitle(player, false);
                TitleNetworking.sendPlayerTitle(player, player.method_5667(), TitleService.selected(player));
                TitleNetworking.sendAllPlayerTitles(player);
                TitleNetworking.sendState(player);
            }));
        });
        ServerTickEvents.END_SERVER_TICK.register(AdventurersTitles::tick);
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
    }

    /**
     * Iterates over a copy of the team collection because teams are removed from the scoreboard
     * inside the loop. Each team whose method_1197 value starts with adt_ is removed.
     */
    private static void cleanupLegacyTitleTeams(MinecraftServer server) {
        class_2995 scoreboard = server.method_3845();
        ArrayList<class_268> legacyTeams = new ArrayList<>(scoreboard.method_1159());
        for (class_268 team : legacyTeams) {
            if (team.method_1197().startsWith("adt_")) {
                scoreboard.method_1191(team);
            }
        }
    }

    /**
     * Called at the end of every server tick, but returns early unless method_3780 is a multiple
     * of 20. A value of 40 or 60 does the work; 41 through 59 skip it.
     */
    private static void tick(MinecraftServer server) {
        if (server.method_3780() % 20 != 0) {
            return;
        }

        // Each online player's dimension, progress, attributes and state packet are refreshed on
        // every such pass. Progress is evaluated with true here, while the join and reload paths
        // pass false.
        for (class_3222 player : server.method_3760().method_14571()) {
            TitleService.recordCurrentDimension(player);
            TitleService.evaluate(player, true);
            TitleService.refreshAttributes(player);
            TitleNetworking.sendState(player);
        }

    }

    /**
     * Builds /adtitles with reload, reset <player> all, reset <player> <achievement> and
     * reset-all, all behind method_9259(2) on the source.
     */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("adtitles")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            // Reloads and broadcasts the config first. Then, for each online
                            // player, it reapplies titles, re-evaluates, resyncs the team title
                            // and sends state, so the state packets follow the new definitions.
                            TitlesConfig.load();
                            MinecraftServer server = context.getSource().method_9211();
                            TitleNetworking.syncConfigToAll(server);
                            for (class_3222 player : server.method_3760().method_14571()) {
                                TitleService.reapply(player);
                                TitleService.evaluate(player, false);
                                TitleService.syncTeamTitle(player, false);
                                TitleNetworking.sendState(player);
                            }
                            context.getSource().method_9226(() -> class_2561.method_43471("adventurers_titles.command.reload"), true);
                            return 1;
                        }))
                .then(class_2170.method_9247("reset")
                        .then(RequiredArgumentBuilder.<class_2168, class_2300>argument("player", class_2186.method_9305())
                                .then(class_2170.method_9247("all")
                                        .executes(context -> {
                                            class_3222 player = class_2186.method_9315(context, "player");
                                            TitleService.resetPlayer(player);
                                            context.getSource().method_9226(() -> class_2561.method_43469(
                                                    "adventurers_titles.command.reset_all_player",
                                                    player.method_7334().getName()
                                            ), true);
                                            return 1;
                                        }))
                                .then(RequiredArgumentBuilder.<class_2168, String>argument("achievement", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            // Suggestions list every definition id in the current
                                            // config. The argument is a single word, so only ids
                                            // that fit a word argument can be typed.
                                            for (TitleDefinition definition : TitlesConfig.all()) {
                                                builder.suggest(definition.id);
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> {
                                            class_3222 player = class_2186.method_9315(context, "player");
                                            String achievementId = StringArgumentType.getString(context, "achievement");
                                            TitleDefinition definition = TitlesConfig.get(achievementId);
                                            // An id missing from the config is reported as an
                                            // error and the command returns 0, so no reset is
                                            // attempted.
                                            if (definition == null) {
                                                context.getSource().method_9213(class_2561.method_43469(
                                                        "adventurers_titles.command.achievement_not_found",
                                                        achievementId
                                                ));
                                                return 0;
                                            }

                                            TitleService.resetPlayerAchievement(player, achievementId);
                                            context.getSource().method_9226(() -> class_2561.method_43469(
                                                    "adventurers_titles.command.reset_player_achievement",
                                                    definition.title,
                                                    player.method_7334().getName()
                                            ), true);
                                            return 1;
                                        }))))
                .then(class_2170.method_9247("reset-all")
                        .executes(context -> {
                            // Resets progress for the whole world through TitleService and returns
                            // 1.
                            TitleService.resetAll(context.getSource().method_9211());
                            context.getSource().method_9226(() -> class_2561.method_43471("adventurers_titles.command.reset_all_world"), true);
                            return 1;
                        }))
        );
    }
}
