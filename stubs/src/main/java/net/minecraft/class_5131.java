// Stand-in for Minecraft 1.20.1's AttributeContainer: the attribute instances of one entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_1320, class_1324> instances = new LinkedHashMap<>();

    /** Players carry every registered attribute; mobs only get one when asked. */
    public class_5131(boolean player) {
        if (player) {
            for (class_1320 attribute : class_7923.field_41190) {
                instances.put(attribute, new class_1324(attribute));
            }
        }
    }

    public class_1324 standinInstance(class_1320 attribute) {
        return instances.computeIfAbsent(attribute, class_1324::new);
    }

    public Collection<class_1324> method_26851() {
        return new ArrayList<>(instances.values());
    }
}
