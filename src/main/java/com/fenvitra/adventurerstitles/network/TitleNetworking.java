/*
 * Defines the channel ids for title traffic and handles the server side of it. A resync request
 * re-evaluates the player's titles, then sends the config, the per-title state, the requester's
 * own title and every online player's title, in that order. A title selection is applied on the
 * server thread. The send helpers write their buffers in a fixed field order with length caps, so
 * the client reader must match both.
 */
package com.fenvitra.adventurerstitles.network;

import com.fenvitra.adventurerstitles.AdventurersTitles;
import com.fenvitra.adventurerstitles.config.TitleDefinition;
import com.fenvitra.adventurerstitles.config.TitlesConfig;
import com.fenvitra.adventurerstitles.server.TitleService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class TitleNetworking {
    public static final class_2960 CONFIG_SYNC = new class_2960(AdventurersTitles.MOD_ID, "config_sync");
    public static final class_2960 STATE_SYNC = new class_2960(AdventurersTitles.MOD_ID, "state_sync");
    public static final class_2960 PLAYER_TITLE = new class_2960(AdventurersTitles.MOD_ID, "player_title");
    public static final class_2960 REQUEST_SYNC = new class_2960(AdventurersTitles.MOD_ID, "request_sync");
    public static final class_2960 SELECT_TITLE = new class_2960(AdventurersTitles.MOD_ID, "select_title");
    public static final class_2960 UNLOCK_NOTIFICATION = new class_2960(AdventurersTitles.MOD_ID, "unlock_notification");
    public static final class_2960 TEAM_WARNING = new class_2960(AdventurersTitles.MOD_ID, "team_warning");
    /**
     * Holds the time in milliseconds of the last team warning sent to each player, keyed by UUID
     * and read by sendTeamWarning.
     */
    private static final Map<UUID, Long> TEAM_WARNING_COOLDOWNS = new HashMap<>();
    private static final long TEAM_WARNING_COOLDOWN_MS = 900L;

    private TitleNetworking() {
    }

    public static void initializeServer() {
        // Fabric runs packet receivers off the server thread, so the work is moved onto it with
        // execute before any game state is touched.
        ServerPlayNetworking.registerGlobalReceiver(REQUEST_SYNC, (server, player, handler, buf, responseSender) -> {
            server.execute(() -> {
                // Evaluation and the team title check come before any send, so the packets that
                // follow reflect any unlock or change just made.
                TitleService.evaluate(player, false);
                TitleService.syncTeamTitle(player, false);
                sendConfig(player);
                sendState(player);
                sendPlayerTitle(player, player.method_5667(), TitleService.selected(player));
                sendAllPlayerTitles(player);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(SELECT_TITLE, (server, player, handler, buf, responseSender) -> {
            // The id is read here, capped at 128 characters, because the buffer is only valid
            // during the handler; only the string is passed into the task.
            String titleId = buf.method_10800(128);
            server.execute(() -> TitleService.equip(player, titleId));
        });
    }

    public static void sendConfig(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        // The whole config is sent as a single JSON string capped at 1,000,000 characters.
        buf.method_10788(TitlesConfig.toJson(), 1_000_000);
        ServerPlayNetworking.send(player, CONFIG_SYNC, buf);
    }

    public static void syncConfigToAll(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            sendConfig(player);
        }
    }

    /**
     * The fields are written in this order: the selected id, a flag for whether the team title can
     * be equipped, the title count, and then for each title its id, its progress value and its
     * unlocked flag. For example, two titles give a count of 2 followed by two groups of id,
     * progress and flag.
     */
    public static void sendState(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10788(TitleService.selected(player), 128);
        buf.writeBoolean(TitleService.canEquipTeamTitle(player));
        List<TitleDefinition> titles = TitlesConfig.all();
        buf.method_10804(titles.size());
        for (TitleDefinition definition : titles) {
            buf.method_10788(definition.id, 128);
            buf.method_10791(TitleService.displayProgress(player, definition));
            buf.writeBoolean(TitleService.state(player.method_5682()).isUnlocked(player.method_5667(), definition.id));
        }
        ServerPlayNetworking.send(player, STATE_SYNC, buf);
    }

    /**
     * Every online player receives the packet, including the player whose title changed.
     */
    public static void broadcastPlayerTitle(MinecraftServer server, UUID uuid, String titleId) {
        for (class_3222 player : server.method_3760().method_14571()) {
            sendPlayerTitle(player, uuid, titleId);
        }
    }

    /**
     * The receiver gets one packet per online player, its own included.
     */
    public static void sendAllPlayerTitles(class_3222 receiver) {
        MinecraftServer server = receiver.method_5682();
        for (class_3222 player : server.method_3760().method_14571()) {
            sendPlayerTitle(receiver, player.method_5667(), TitleService.selected(player));
        }
    }

    public static void sendPlayerTitle(class_3222 receiver, UUID uuid, String titleId) {
        // A null id becomes empty, meaning no title. Display text is computed only when the titled
        // player is online and the id is non-empty; otherwise an empty display string is sent.
        titleId = titleId == null ? "" : titleId;
        String displayTitle = "";
        class_3222 source = receiver.method_5682().method_3760().method_14602(uuid);
        if (source != null && !titleId.isEmpty()) {
            displayTitle = TitleService.displayTitle(source, titleId);
        }
        sendPlayerTitle(receiver, uuid, titleId, displayTitle);
    }

    private static void sendPlayerTitle(class_3222 receiver, UUID uuid, String titleId, String displayTitle) {
        class_2540 buf = PacketByteBufs.create();
        // The fields are written in this order: the UUID, the title id up to 128 characters, and
        // the display text up to 256 characters.
        buf.method_10797(uuid);
        buf.method_10788(titleId == null ? "" : titleId, 128);
        buf.method_10788(displayTitle == null ? "" : displayTitle, 256);
        ServerPlayNetworking.send(receiver, PLAYER_TITLE, buf);
    }

    public static void sendTeamWarning(class_3222 player, String reason) {
        long now = System.currentTimeMillis();
        UUID uuid = player.method_5667();
        Long previous = TEAM_WARNING_COOLDOWNS.get(uuid);
        // For example, warnings at 1000 ms and 1500 ms are 500 ms apart, which is under 900, so
        // the second is dropped; a warning at 1900 ms is sent. The timestamp is updated only when
        // a warning goes out, so suppressed calls do not extend the cooldown.
        if (previous != null && now - previous < TEAM_WARNING_COOLDOWN_MS) {
            return;
        }
        TEAM_WARNING_COOLDOWNS.put(uuid, now);
        class_2540 buf = PacketByteBufs.create();
        // A null reason is sent as need_team, and reasons are capped at 32 characters.
        buf.method_10788(reason == null ? "need_team" : reason, 32);
        ServerPlayNetworking.send(player, TEAM_WARNING, buf);
    }

    public static void sendUnlockNotification(class_3222 player, TitleDefinition definition) {
        class_2540 buf = PacketByteBufs.create();
        // Only the title id is sent, capped at 128 characters.
        buf.method_10788(definition.id, 128);
        ServerPlayNetworking.send(player, UNLOCK_NOTIFICATION, buf);
    }
}
