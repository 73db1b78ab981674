// Stand-in for Minecraft 1.20.1's AbstractTeam (net.minecraft.scoreboard.AbstractTeam).
package net.minecraft;

import java.util.Collection;

public abstract class class_270 {
    public abstract String method_1197();

    public abstract Collection<String> method_1204();
}
