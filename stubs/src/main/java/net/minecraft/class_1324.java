// Stand-in for Minecraft 1.20.1's EntityAttributeInstance: an attribute's base value and modifiers on one entity.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_1324 {
    private final class_1320 attribute;
    /**
     * The base is fixed at the attribute's default; Minecraft lets it be set.
     */
    private final double base;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(class_1320 attribute) {
        this.attribute = attribute;
        this.base = attribute.standinDefault();
    }

    public class_1320 standinAttribute() {
        return attribute;
    }

    public void method_26837(class_1322 modifier) {
        if (modifiers.containsKey(modifier.method_6189())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.method_6189(), modifier);
    }

    public Set<class_1322> method_6195() {
        return new LinkedHashSet<>(modifiers.values());
    }

    public void method_6200(UUID id) {
        modifiers.remove(id);
    }

    /** Base plus additions, scaled by the summed base multipliers, then by each total multiplier. */
    public double standinValue() {
        double value = base;
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.standinOperation() == class_1322.class_1323.field_6328) {
                value += modifier.standinAmount();
            }
        }
        double scaled = value;
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.standinOperation() == class_1322.class_1323.field_6330) {
                scaled += value * modifier.standinAmount();
            }
        }
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.standinOperation() == class_1322.class_1323.field_6331) {
                scaled *= 1.0 + modifier.standinAmount();
            }
        }
        // Minecraft clamps this result to the attribute's range; here it is returned unclamped.
        return scaled;
    }
}
