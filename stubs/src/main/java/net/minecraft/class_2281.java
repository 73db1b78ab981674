// Stand-in for Minecraft 1.20.1's ChestBlock (net.minecraft.block.ChestBlock): a chest is blocked by a solid block above.
package net.minecraft;

public class class_2281 extends class_2248 {
    public class_2281() {
        super(false, class_2595::new);
    }

    public static boolean method_9756(class_1936 world, class_2338 pos) {
        // Minecraft also counts a sitting cat.
        class_2680 above = world.standinBlockState(pos.standinUp());
        return above != null && above.method_26204().standinSolid();
    }
}
