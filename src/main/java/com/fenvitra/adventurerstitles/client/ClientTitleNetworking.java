/*
 * Moves title data between the client and the server. On joining, the client asks for a sync. Each
 * receiver decodes its packet where it arrives, then hands plain values to ClientTitleState, or
 * shows a toast, through client.execute, so client state changes only on the client thread.
 * selectTitle and requestSync build the outgoing packets.
 */
package com.fenvitra.adventurerstitles.client;

import com.fenvitra.adventurerstitles.config.TitleDefinition;
import com.fenvitra.adventurerstitles.network.TitleNetworking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;

public final class ClientTitleNetworking {
    private ClientTitleNetworking() {
    }

    public static void initialize() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> client.execute(ClientTitleNetworking::requestSync));

        ClientPlayNetworking.registerGlobalReceiver(TitleNetworking.CONFIG_SYNC, (client, handler, buf, responseSender) -> {
            // The config arrives as one JSON string capped at 1_000_000 characters and is parsed
            // later by applyConfig.
            String json = buf.method_10800(1_000_000);
            client.execute(() -> ClientTitleState.applyConfig(json));
        });

        // Fields must be read in the order the sender writes them: the selected id, the team flag
        // and an entry count, then for each entry an id, a long progress value and an unlocked
        // flag. The whole set replaces the client's previous progress and unlocks.
        ClientPlayNetworking.registerGlobalReceiver(TitleNetworking.STATE_SYNC, (client, handler, buf, responseSender) -> {
            String selected = buf.method_10800(128);
            boolean teamTitleUsable = buf.readBoolean();
            int size = buf.method_10816();
            Map<String, Long> progress = new HashMap<>();
            Set<String> unlocked = new HashSet<>();
            for (int i = 0; i < size; i++) {
                String id = buf.method_10800(128);
                long value = buf.method_10792();
                boolean isUnlocked = buf.readBoolean();
                progress.put(id, value);
                if (isUnlocked) {
                    unlocked.add(id);
                }
            }
            client.execute(() -> ClientTitleState.applyState(selected, teamTitleUsable, progress, unlocked));
        });

        ClientPlayNetworking.registerGlobalReceiver(TitleNetworking.PLAYER_TITLE, (client, handler, buf, responseSender) -> {
            UUID uuid = buf.method_10790();
            String titleId = buf.method_10800(128);
            // An empty title id later removes the player's entry instead of storing it.
            String displayName = buf.method_10800(256);
            client.execute(() -> ClientTitleState.setPlayerTitle(uuid, titleId, displayName));
        });

        ClientPlayNetworking.registerGlobalReceiver(TitleNetworking.TEAM_WARNING, (client, handler, buf, responseSender) -> {
            String reason = buf.method_10800(32);
            client.execute(() -> TeamWarningToast.show(client, reason));
        });

        ClientPlayNetworking.registerGlobalReceiver(TitleNetworking.UNLOCK_NOTIFICATION, (client, handler, buf, responseSender) -> {
            String titleId = buf.method_10800(128);
            client.execute(() -> {
                // Unlock toasts are shown only for ids present in the synced config; an unlock for
                // an unknown id is dropped.
                TitleDefinition definition = ClientTitleState.definition(titleId);
                if (definition != null) {
                    client.method_1566().method_1999(new UnlockToast(definition));
                }
            });
        });
    }

    public static void requestSync() {
        class_2540 buf = PacketByteBufs.create();
        ClientPlayNetworking.send(TitleNetworking.REQUEST_SYNC, buf);
    }

    public static void selectTitle(String titleId) {
        class_2540 buf = PacketByteBufs.create();
        // A null id is sent as an empty string, within the same 128-character limit the state
        // reader applies to ids.
        buf.method_10788(titleId == null ? "" : titleId, 128);
        ClientPlayNetworking.send(TitleNetworking.SELECT_TITLE, buf);
    }
}
