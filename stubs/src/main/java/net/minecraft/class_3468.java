// Stand-in for Minecraft 1.20.1's Stats (net.minecraft.stat.Stats): the stat types and custom stat ids the mod reads.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public final class class_3468 {
    /** KILLED */
    public static final class_3448<class_1299<?>> field_15403 = registryType("minecraft:killed", class_7923.field_41177);
    /** MINED */
    public static final class_3448<class_2248> field_15427 = registryType("minecraft:mined", class_7923.field_41175);
    /** CRAFTED */
    public static final class_3448<class_1792> field_15370 = registryType("minecraft:crafted", class_7923.field_41178);
    /** USED */
    public static final class_3448<class_1792> field_15372 = registryType("minecraft:used", class_7923.field_41178);
    /** CUSTOM: any identifier is a custom statistic. */
    public static final class_3448<class_2960> field_15419 = new class_3448<>("minecraft:custom", class_2960::toString, Function.identity());
    /** WALK_ONE_CM */
    public static final class_2960 field_15377 = new class_2960("minecraft", "walk_one_cm");
    /** PLAY_TIME */
    public static final class_2960 field_15417 = new class_2960("minecraft", "play_time");
    /** DAMAGE_TAKEN */
    public static final class_2960 field_15388 = new class_2960("minecraft", "damage_taken");
    private static final class_2960 MOB_KILLS = new class_2960("minecraft", "mob_kills");

    private class_3468() {
    }

    public static class_2960 standinMobKills() {
        return MOB_KILLS;
    }

    /**
     * Five stat types; the game also has broken, picked up, dropped and killed by.
     */
    public static List<class_3448<?>> standinTypes() {
        return List.of(field_15403, field_15427, field_15370, field_15372, field_15419);
    }

    private static <T> class_3448<T> registryType(String id, class_2378<T> registry) {
        return new class_3448<>(id, value -> String.valueOf(registry.method_10221(value)), registry::method_10223);
    }
}
