// Stand-in for Minecraft 1.20.1's Registries (net.minecraft.registry.Registries): the four registries the mod reads.
package net.minecraft;

import standin.Content;
import standin.SimpleRegistry;

public final class class_7923 {
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = new SimpleRegistry<>();
    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 = new SimpleRegistry<>();
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new SimpleRegistry<>();
    /** ATTRIBUTE */
    public static final class_2378<class_1320> field_41190 = new SimpleRegistry<>();

    static {
        Content.bootstrap();
    }

    private class_7923() {
    }
}
