// Stand-in for Minecraft 1.20.1's ProjectileEntity (net.minecraft.entity.projectile.ProjectileEntity): owned, hits things.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Just the field; Minecraft resolves the owner by UUID.
     */
    public class_1297 method_24921() {
        return owner;
    }

    public void standinSetOwner(class_1297 owner) {
        this.owner = owner;
    }

    protected void method_7454(class_3966 hitResult) {
    }
}
