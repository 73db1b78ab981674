// Stand-in for Minecraft 1.20.1's TargetBlock (net.minecraft.block.TargetBlock): reacts to projectile hits.
package net.minecraft;

public class class_4850 extends class_2248 {
    public class_4850() {
        super(true, null);
    }

    @Override
    public void method_19286(class_1937 world, class_2680 state, class_3965 hit, class_1676 projectile) {
        // The game lights redstone here; the stand-in has no redstone, so a hit changes nothing.
    }
}
