// Stand-in for Minecraft 1.20.1's MobEntity (net.minecraft.entity.mob.MobEntity): a mob with a target.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private class_1309 target;

    protected class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1309 method_5968() {
        return target;
    }

    public void standinSetTarget(class_1309 target) {
        this.target = target;
    }

    /**
     * Fixed here for every mob.
     */
    @Override
    protected float standinHeight() {
        return 1.95F;
    }
}
