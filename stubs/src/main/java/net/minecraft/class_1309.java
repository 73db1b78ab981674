// Stand-in for Minecraft 1.20.1's LivingEntity (net.minecraft.entity.LivingEntity): health, attributes, damage and death.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;

public abstract class class_1309 extends class_1297 {
    private final class_5131 attributes;
    private float health;
    private class_1309 attacking;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.attributes = new class_5131(this instanceof class_1657);
        this.health = type.standinMaxHealth();
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.standinInstance(attribute);
    }

    public class_5131 method_6127() {
        return attributes;
    }

    /** The entity this one last attacked. */
    public class_1309 method_6052() {
        return attacking;
    }

    public float standinHealth() {
        return health;
    }

    public void standinSetHealth(float health) {
        this.health = health;
    }

    /**
     * The attacker is noted first (a mob that is hit turns on its attacker), then the damage is
     * applied, and an entity whose health runs out dies.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Minecraft also skips or reduces hits during the invulnerability time after a hit; this
        // stub has none.
        if (world.field_9236 || health <= 0 || amount <= 0) {
            return false;
        }
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_1309 livingAttacker) {
            livingAttacker.attacking = this;
            standinOnAttackedBy(livingAttacker);
        }
        method_6074(source, amount);
        if (health <= 0) {
            standinDie(source);
        }
        return true;
    }

    protected void standinOnAttackedBy(class_1309 attacker) {
    }

    /**
     * Minecraft's version lowers the amount by armor and absorption and clamps health at zero;
     * here all of it comes off, unclamped.
     */
    public void method_6074(class_1282 source, float amount) {
        health -= amount;
        standinAfterDamage(amount);
    }

    protected void standinAfterDamage(float amount) {
    }

    protected void standinDie(class_1282 source) {
        if (source.method_5529() instanceof class_3222 killer) {
            killer.standinIncrement(class_3468.field_15403.method_14956(method_5864()), 1);
            killer.standinIncrement(class_3468.field_15419.method_14956(class_3468.standinMobKills()), 1);
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity((class_3218) world, killer, this);
        }
    }
}
