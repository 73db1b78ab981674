// Stand-in for Minecraft 1.20.1's IronGolemEntity: neutral, and angry at whoever damaged it.
package net.minecraft;

import java.util.UUID;

public class class_1439 extends class_1314 implements class_5354 {
    private UUID angryAt;

    public class_1439(class_1299<? extends class_1439> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public UUID method_29508() {
        return angryAt;
    }

    @Override
    protected void standinOnAttackedBy(class_1309 attacker) {
        angryAt = attacker.method_5667();
        standinSetTarget(attacker);
    }
}
