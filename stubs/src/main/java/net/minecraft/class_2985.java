// Stand-in for Minecraft 1.20.1's PlayerAdvancementTracker: the advancements a player has completed.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_2985 {
    private final Set<class_2960> done = new LinkedHashSet<>();

    public class_167 method_12882(class_161 advancement) {
        return new class_167(done.contains(advancement.standinId()));
    }

    public Set<class_2960> standinDone() {
        return done;
    }
}
