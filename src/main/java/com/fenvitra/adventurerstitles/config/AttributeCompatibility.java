package com.fenvitra.adventurerstitles.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Maps known attribute mods to the namespace their attribute ids use, and resolves config entries
 * against that mapping.
 */
public final class AttributeCompatibility {

    /** Known attribute-bearing mods: configured mod id → attribute namespace. */
    private static final Map<String, String> MOD_ID_TO_NAMESPACE;
    /**
     * This is the reverse of the map above. It stays one-to-one only while no two mods share a
     * namespace; a shared namespace would keep just the last mod put.
     */
    private static final Map<String, String> NAMESPACE_TO_MOD_ID;

    static {
        Map<String, String> providers = new LinkedHashMap<>();
        providers.put("puffish_attributes", "puffish_attributes");
        providers.put("spell_power", "spell_power");
        providers.put("more_rpg_classes", "more_rpg_classes");
        providers.put("projectile_damage", "projectile_damage");
        // This is the only entry whose mod id differs from its namespace.
        providers.put("ranged_weapon_api", "ranged_weapon");
        MOD_ID_TO_NAMESPACE = Collections.unmodifiableMap(providers);

        Map<String, String> reverse = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : providers.entrySet()) {
            reverse.put(entry.getValue(), entry.getKey());
        }
        NAMESPACE_TO_MOD_ID = Collections.unmodifiableMap(reverse);
    }

    private AttributeCompatibility() {}

    /**
     * Resolves the usable attribute id. Entries with a namespace (contain ':') are used
     * as-is. Bare names use the namespace of the mod declared in `mod`; if that mod is
     * not a known provider (e.g. "minecraft"), the mod id is used as the namespace itself.
     */
    public static String resolveAttributeId(String modId, String attribute) {
        if (attribute == null) return "";
        String value = attribute.trim();
        if (value.isEmpty()) return "";
        // A value that already has a namespace is returned unchanged, even if the mod field names
        // a different mod.
        if (value.indexOf(':') >= 0) return value;
        String provider = modId == null ? "" : modId.trim();
        // With no mod given, the bare name is returned as is. Identifier parsing then treats it as
        // the default namespace.
        if (provider.isEmpty()) return value;
        // A mod that is not a known provider is used as the namespace directly. For example, mod
        // "minecraft" with "generic.armor" resolves to "minecraft:generic.armor".
        String namespace = MOD_ID_TO_NAMESPACE.getOrDefault(provider, provider);
        return namespace + ":" + value;
    }

    /**
     * An attribute is available when it resolves to a valid id and the known mod using
     * its namespace, if any, is loaded. Ids in namespaces of no known mod (e.g. vanilla
     * attributes) are always available.
     */
    public static boolean isAvailable(String configuredModId, String attributeId) {
        String resolved = resolveAttributeId(configuredModId, attributeId);
        class_2960 id = class_2960.method_12829(resolved);
        if (id == null) return false;
        String providerModId = NAMESPACE_TO_MOD_ID.get(id.method_12836());
        // Only namespaces of known providers depend on a loaded mod. Any other namespace passes
        // here, and whether it exists is checked against the registry later.
        return providerModId == null || FabricLoader.getInstance().isModLoaded(providerModId);
    }

    /** Returns the registered attribute, or null when unavailable/missing. */
    public static class_1320 getAttribute(String configuredModId, String attributeId) {
        String resolved = resolveAttributeId(configuredModId, attributeId);
        // This passes the already resolved id back in. That is safe because resolving an id that
        // contains ':' returns it unchanged.
        if (!isAvailable(configuredModId, resolved)) return null;
        class_2960 id = class_2960.method_12829(resolved);
        if (id == null || !class_7923.field_41190.method_10250(id)) return null;
        return class_7923.field_41190.method_10223(id);
    }

    /** The owning mod id required to use an attribute id, or "" when no known mod owns it. */
    public static String providerModId(String attributeId) {
        class_2960 id = class_2960.method_12829(attributeId);
        if (id == null) return "";
        return NAMESPACE_TO_MOD_ID.getOrDefault(id.method_12836(), "");
    }

    /** The namespace a known attribute-bearing mod declares its attributes under. */
    public static String namespaceForModId(String modId) {
        // Unknown mod ids map to themselves, which matches the fallback used in
        // resolveAttributeId.
        return MOD_ID_TO_NAMESPACE.getOrDefault(modId, modId);
    }

    /** True for the known attribute-provider mods. */
    public static boolean isOptionalProvider(String modId) {
        return MOD_ID_TO_NAMESPACE.containsKey(modId);
    }

    /** Mod ids recognised as attribute providers. */
    public static Set<String> supportedModIds() {
        // The returned set is an unmodifiable view that keeps insertion order.
        return MOD_ID_TO_NAMESPACE.keySet();
    }
}
