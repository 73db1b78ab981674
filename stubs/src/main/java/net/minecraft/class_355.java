// Stand-in for Minecraft 1.20.1's PlayerListHud (net.minecraft.client.gui.hud.PlayerListHud): the
// player list (the tab key), each entry's name through getPlayerName, ordered by name.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_355 {
    /** getPlayerName: the player's name as a literal text (the stand-in's teams add no prefix). */
    public class_2561 method_1918(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().getName());
    }

    /** The names the list shows, one per online player, ordered by name ignoring case. */
    public List<class_2561> standinNames(class_634 handler) {
        List<class_640> entries = new ArrayList<>(handler.standinPlayerList());
        // The game puts spectators last and sorts by team before name.
        entries.sort(Comparator.comparing(entry -> entry.method_2966().getName(), String.CASE_INSENSITIVE_ORDER));
        List<class_2561> names = new ArrayList<>();
        for (class_640 entry : entries) {
            names.add(method_1918(entry));
        }
        return names;
    }
}
