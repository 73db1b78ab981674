// Stand-in for Minecraft 1.20.1's ServerAdvancementLoader: the advancements the server knows.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2989 {
    private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

    /**
     * The game loads these from data-pack files instead.
     */
    public class_2989(Iterable<String> ids) {
        for (String id : ids) {
            class_2960 key = new class_2960(id);
            advancements.put(key, new class_161(key));
        }
    }

    public class_161 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
