// Stand-in for Minecraft 1.20.1's EntitySelector: a player name, or @s for the command's own player.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2300 {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private final String name;

    public class_2300(String name) {
        this.name = name;
    }

    public class_3222 standinPlayer(class_2168 source) throws CommandSyntaxException {
        // Only @s and names resolve; Minecraft also handles @p, @a, @r and @e.
        class_3222 player = "@s".equals(name)
                ? source.standinPlayer()
                : source.method_9211().method_3760().method_14566(name);
        if (player == null) {
            throw PLAYER_NOT_FOUND.create();
        }
        return player;
    }
}
