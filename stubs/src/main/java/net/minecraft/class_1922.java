// Stand-in for Minecraft 1.20.1's BlockView (net.minecraft.world.BlockView): read access to blocks.
package net.minecraft;

public interface class_1922 {
    class_2586 method_8321(class_2338 pos);

    /** The block at a position, or null for air. */
    class_2680 standinBlockState(class_2338 pos);
}
