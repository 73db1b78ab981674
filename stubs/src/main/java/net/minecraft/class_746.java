// Stand-in for Minecraft 1.20.1's ClientPlayerEntity: the local client's own player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
