// Stand-in for Minecraft 1.20.1's Scoreboard (net.minecraft.scoreboard.Scoreboard): teams and who is on which.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only teams are kept here; the game's scoreboard also holds objectives, scores and display slots.
 */
public class class_269 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamsByPlayer = new HashMap<>();

    public class_268 standinTeam(String name) {
        return teams.get(name);
    }

    public class_268 standinAddTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        class_268 team = new class_268(this, name);
        teams.put(name, team);
        standinTeamAdded(team);
        return team;
    }

    protected void standinTeamAdded(class_268 team) {
    }

    public class_268 standinPlayerTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }

    public Collection<class_268> method_1159() {
        return teams.values();
    }

    /** A player joins one team at a time, leaving the old one first. */
    public boolean method_1172(String playerName, class_268 team) {
        class_268 current = standinPlayerTeam(playerName);
        if (current != null) {
            method_1157(playerName, current);
        }
        teamsByPlayer.put(playerName, team);
        return team.method_1204().add(playerName);
    }

    public void method_1157(String playerName, class_268 team) {
        if (standinPlayerTeam(playerName) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.method_1197() + "'.");
        }
        teamsByPlayer.remove(playerName);
        team.method_1204().remove(playerName);
    }

    /** The team keeps its member list, so listeners still see who belonged to it. */
    public void method_1191(class_268 team) {
        teams.remove(team.method_1197());
        for (String playerName : new ArrayList<>(team.method_1204())) {
            teamsByPlayer.remove(playerName);
        }
        method_1193(team);
    }

    public void method_1154(class_268 team) {
    }

    public void method_1193(class_268 team) {
    }
}
