// Stand-in for Minecraft 1.20.1's EntityType (net.minecraft.entity.EntityType): spawn group and how to make one.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
    private final class_1311 spawnGroup;
    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final float maxHealth;

    public class_1299(class_1311 spawnGroup, float maxHealth, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.spawnGroup = spawnGroup;
        this.maxHealth = maxHealth;
        this.factory = factory;
    }

    public class_1311 method_5891() {
        return spawnGroup;
    }

    public float standinMaxHealth() {
        return maxHealth;
    }

    /** A new entity of this type, or null for types only the game itself creates (players). */
    public T standinCreate(class_1937 world) {
        return factory == null ? null : factory.apply(this, world);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }
}
