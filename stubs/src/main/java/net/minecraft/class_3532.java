// Stand-in for Minecraft 1.20.1's MathHelper (net.minecraft.util.math.MathHelper): the lerp the mod uses.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
