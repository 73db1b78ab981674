// Stand-in for Minecraft 1.20.1's Angerable (net.minecraft.entity.mob.Angerable): a mob angry at someone.
package net.minecraft;

import java.util.UUID;

public interface class_5354 {
    UUID method_29508();
}
