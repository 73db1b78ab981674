// Stand-in for Minecraft 1.20.1's ClientWorld (net.minecraft.client.world.ClientWorld): the client's view of a dimension.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.Game;

public class class_638 extends class_1937 {
    private final List<class_742> players = new ArrayList<>();

    public class_638(class_5321<class_1937> key) {
        super(key, true);
    }

    public List<class_742> method_18456() {
        return players;
    }

    /** Singleplayer: the client sees the integrated server's teams. */
    @Override
    public class_269 standinScoreboard() {
        return Game.server().method_3845();
    }
}
