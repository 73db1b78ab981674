// Stand-in for Minecraft 1.20.1's BlockPos (net.minecraft.util.math.BlockPos): a block position.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** Packs the position into one long: 26 bits of x, 26 of z, 12 of y. */
    public long method_10063() {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public class_2338 standinUp() {
        return new class_2338(x, y + 1, z);
    }

    public class_243 standinCenter() {
        return new class_243(x + 0.5, y + 0.5, z + 0.5);
    }
}
