// Stand-in for Minecraft 1.20.1's PlayerEntity (net.minecraft.entity.player.PlayerEntity): profile, inventory and stats.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import standin.Content;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);

    protected class_1657(class_1937 world, GameProfile profile) {
        super(Content.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7281(class_2960 stat) {
        method_7339(stat, 1);
    }

    public void method_7339(class_2960 stat, int amount) {
        standinIncrement(class_3468.field_15419.method_14956(stat), amount);
    }

    /** Only the server keeps statistics. */
    public void standinIncrement(class_3445<?> stat, int amount) {
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    @Override
    public String standinScoreHolderName() {
        return profile.getName();
    }

    /**
     * Damage taken counts in tenths, as the game's statistic does. A player whose health runs out
     * is back at full health at once: the stand-in has no death screen.
     */
    @Override
    protected void standinAfterDamage(float amount) {
        method_7339(class_3468.field_15388, Math.round(amount * 10.0F));
        if (standinHealth() <= 0) {
            standinSetHealth(method_5864().standinMaxHealth());
        }
    }
}
