// Stand-in for Minecraft 1.20.1's EntityLike (net.minecraft.world.entity.EntityLike): anything with a UUID.
package net.minecraft;

import java.util.UUID;

public interface class_5568 {
    UUID method_5667();
}
