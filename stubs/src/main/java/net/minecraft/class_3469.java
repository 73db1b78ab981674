// Stand-in for Minecraft 1.20.1's StatHandler (net.minecraft.stat.StatHandler): statistic values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values in first-set order, unlike the game's unordered map.
 */
public class class_3469 {
    protected final Map<class_3445<?>, Integer> values = new LinkedHashMap<>();

    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void standinIncrease(class_3445<?> stat, int amount) {
        long next = (long) method_15025(stat) + amount;
        values.put(stat, (int) Math.min(Integer.MAX_VALUE, Math.max(0, next)));
    }

    public Map<class_3445<?>, Integer> standinValues() {
        return values;
    }
}
