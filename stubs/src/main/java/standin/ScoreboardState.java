// Stand-in game: the server scoreboard's teams, saved as world/data/scoreboard.dat like the game does.
package standin;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2995;
import net.minecraft.server.MinecraftServer;

public final class ScoreboardState extends class_18 {
    private final class_2995 scoreboard;

    private ScoreboardState(class_2995 scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** Loads the saved teams into the server's scoreboard and saves again whenever it changes. */
    public static void attach(MinecraftServer server) {
        class_2995 scoreboard = server.method_3845();
        ScoreboardState state = server.method_30002().method_17983().method_17924(
                nbt -> read(nbt, scoreboard), () -> new ScoreboardState(scoreboard), "scoreboard");
        scoreboard.standinOnChange(state::method_80);
    }

    private static ScoreboardState read(class_2487 nbt, class_2995 scoreboard) {
        class_2499 teams = nbt.method_10554("teams", 10);
        for (int i = 0; i < teams.size(); i++) {
            class_2487 tag = teams.method_10602(i);
            class_268 team = scoreboard.standinAddTeam(tag.method_10558("name"));
            team.standinSetDisplayName(class_2561.method_43470(tag.method_10558("display_name")));
            class_2499 players = tag.method_10554("players", 8);
            for (int j = 0; j < players.size(); j++) {
                scoreboard.method_1172(players.method_10608(j), team);
            }
        }
        return new ScoreboardState(scoreboard);
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 teams = new class_2499();
        for (class_268 team : scoreboard.method_1159()) {
            class_2487 tag = new class_2487();
            // Keys are lower-case and the display name is plain text, unlike the game's Name,
            // DisplayName as JSON text and Players. Colour, prefix, suffix, team options,
            // objectives and scores are not saved here.
            tag.method_10582("name", team.method_1197());
            tag.method_10582("display_name", team.method_1140().getString());
            class_2499 players = new class_2499();
            for (String player : team.method_1204()) {
                players.add(class_2519.method_23256(player));
            }
            tag.method_10566("players", players);
            teams.add(tag);
        }
        nbt.method_10566("teams", teams);
        return nbt;
    }
}
