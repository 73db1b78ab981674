// Stand-in for Minecraft 1.20.1's Team (net.minecraft.scoreboard.Team): a named team with a display name and members.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 extends class_270 {
    private final class_269 scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private class_2561 displayName;

    public class_268(class_269 scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = class_2561.method_43470(name);
    }

    @Override
    public String method_1197() {
        return name;
    }

    @Override
    public Collection<String> method_1204() {
        return players;
    }

    public class_2561 method_1140() {
        return displayName;
    }

    /** Renaming tells the scoreboard the team changed. */
    public void standinSetDisplayName(class_2561 displayName) {
        // Null is accepted here; the game's throws IllegalArgumentException.
        this.displayName = displayName;
        scoreboard.method_1154(this);
    }
}
