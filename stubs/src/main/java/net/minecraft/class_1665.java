// Stand-in for Minecraft 1.20.1's PersistentProjectileEntity (an arrow): damages the entity it hits.
package net.minecraft;

public class class_1665 extends class_1676 {
    /** An arrow from a fully drawn bow: base damage 2 at speed 3. */
    private static final float DAMAGE = 6.0F;

    public class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_7454(class_3966 hitResult) {
        class_1297 owner = method_24921();
        // Fixed; Minecraft scales arrow damage by speed.
        hitResult.method_17782().method_5643(new class_1282(owner == null ? this : owner), DAMAGE);
    }
}
