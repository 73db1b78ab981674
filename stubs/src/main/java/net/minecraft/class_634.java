// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler
// (net.minecraft.client.network.ClientPlayNetworkHandler): the client's connection to the server; it
// keeps the player-list entries of the online players.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> entries = new LinkedHashMap<>();

    /** getPlayerList */
    public Collection<class_640> standinPlayerList() {
        return new ArrayList<>(entries.values());
    }

    public void standinAddEntry(GameProfile profile) {
        entries.put(profile.getId(), new class_640(profile));
    }

    public void standinRemoveEntry(UUID uuid) {
        entries.remove(uuid);
    }
}
