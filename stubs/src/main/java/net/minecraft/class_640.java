// Stand-in for Minecraft 1.20.1's PlayerListEntry (net.minecraft.client.network.PlayerListEntry): what
// the client knows of an online player for the player list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }
}
