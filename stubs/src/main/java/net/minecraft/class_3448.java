// Stand-in for Minecraft 1.20.1's StatType (net.minecraft.stat.StatType): the statistics of one kind, keyed by value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class class_3448<T> {
    private final String id;
    private final Function<T, String> valueId;
    private final Function<class_2960, T> valueById;
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    public class_3448(String id, Function<T, String> valueId, Function<class_2960, T> valueById) {
        this.id = id;
        this.valueId = valueId;
        this.valueById = valueById;
    }

    public class_3445<T> method_14956(T value) {
        return stats.computeIfAbsent(value, key -> new class_3445<>(this, key));
    }

    public String standinId() {
        return id;
    }

    String standinIdOf(T value) {
        return valueId.apply(value);
    }

    /** The statistic for a saved value id, or null when that id is not registered. */
    public class_3445<T> standinById(class_2960 id) {
        T value = valueById.apply(id);
        return value == null ? null : method_14956(value);
    }
}
