/*
 * Checks the reset commands, the unlocks that follow them, saved progress across a restart and the
 * team list after it. Each test writes its own titles, plays one script and reads each segment
 * between "--" markers with unlocked. unlocked collects the title ids whose luck modifiers
 * attributes prints. Per the assertions, a reset leaves a title locked even when the player's
 * earlier progress still meets it. Only progress earned after the reset counts.
 */
package com.fenvitra.adventurerstitles;

import static com.fenvitra.adventurerstitles.GameRun.title;
import static com.fenvitra.adventurerstitles.GameRun.unlocked;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs: the /adtitles reset commands, progress across a restart, and the adt_ team cleanup. */
class CommandTest {
    /**
     * Needs two zombie kills. Each title from title() rewards one luck point, so an unlock shows
     * in the attributes output.
     */
    private static final String KILL = title("kill", "{\"type\": \"kill_entity\", \"entity\": \"minecraft:zombie\", \"count\": 2}");
    private static final String CRAFT = title("craft", "{\"type\": \"crafted_item\", \"item\": \"minecraft:compass\"}");

    @TempDir
    Path dir;

    @Test
    void resetCommands() throws Exception {
        GameRun.writeTitles(dir, KILL, CRAFT);
        // Eight segments: 0 both titles unlocked; 1 craft reset, plus tab completions; 2 an
        // unknown id; 3 reset all; 4 and 5 one and then two new kills; 6 reset-all sent as Bob; 7
        // reset-all run while Bob is offline, followed by Bob rejoining.
        List<String> out = GameRun.play(dir,
                "join Alice", "join Bob", "kill Alice zombie", "kill Alice zombie", "kill Alice zombie",
                "craft Alice minecraft:compass", "craft Bob minecraft:compass", "tick 20", "attributes Alice", "--",
                "/adtitles reset Alice craft", "tick 20", "attributes Alice", "suggest /adtitles reset Alice ", "--",
                "/adtitles reset Alice nope", "attributes Alice", "--",
                "/adtitles reset Alice all", "tick 20", "attributes Alice", "--",
                "kill Alice zombie", "tick 20", "attributes Alice", "--",
                "kill Alice zombie", "tick 20", "attributes Alice", "--",
                "as Bob /adtitles reset-all", "attributes Bob", "--",
                "leave Bob", "/adtitles reset-all", "attributes Alice", "join Bob", "tick 20", "attributes Bob");

        assertEquals(Set.of("craft", "kill"), unlocked(out.get(0)));
        assertTrue(out.get(1).contains("[feedback] Reset the title craft of Alice."), out.get(1));
        assertEquals(Set.of("kill"), unlocked(out.get(1)), "progress earned before the reset does not unlock again");
        // The suggestions after the player name are all plus every configured title id.
        assertTrue(out.get(1).contains("[suggest] all\n") && out.get(1).contains("[suggest] craft\n")
                && out.get(1).contains("[suggest] kill\n"), out.get(1));
        assertTrue(out.get(2).contains("[error] No title with the id nope"), out.get(2));
        assertEquals(Set.of("kill"), unlocked(out.get(2)));
        assertTrue(out.get(3).contains("[feedback] Reset every title of Alice."), out.get(3));
        assertEquals(Set.of(), unlocked(out.get(3)));
        // Alice's three kills from before the reset all do not count, so kill needs both new kills
        // in segments 4 and 5.
        assertEquals(Set.of(), unlocked(out.get(4)), "one new kill of two");
        assertEquals(Set.of("kill"), unlocked(out.get(5)));
        // As Bob the command is unknown, and his craft title stays unlocked.
        assertTrue(out.get(6).contains("[error] Unknown command"), out.get(6));
        assertEquals(Set.of("craft"), unlocked(out.get(6)));
        String resetAll = out.get(7);
        assertTrue(resetAll.contains("[feedback] Reset every title of every player."), resetAll);
        assertTrue(resetAll.contains("[message Alice] [Adventurer's Titles] An operator reset everyone's titles and progress."), resetAll);
        // Alice is told about the reset. Bob, offline while it ran, gets no unlock back after
        // rejoining and a tick of 20.
        assertFalse(resetAll.contains("adventurers_titles:"), "no title of Alice or the returning Bob is unlocked\n" + resetAll);
    }

    @Test
    void progressSurvivesRestartAndAdtTeamsAreRemoved() throws Exception {
        // Hostile kills are counted by the mod alone, in its saved state, not by a game statistic.
        GameRun.writeTitles(dir, title("hostile", "{\"type\": \"hostile_kill\", \"count\": 2}"));
        // restart restarts the game on the same directory. The second kill then completes count 2,
        // so the first kill was kept in saved state. teams lists keep with Alice but no adt_old.
        List<String> out = GameRun.play(dir,
                "join Alice", "kill Alice zombie", "tick 20",
                "team add adt_old", "team add keep", "team join keep Alice", "restart",
                "kill Alice zombie", "tick 20", "attributes Alice", "teams");

        assertEquals(Set.of("hostile"), unlocked(out.get(0)));
        assertTrue(out.get(0).contains("[team] keep \"keep\" Alice"), out.get(0));
        assertFalse(out.get(0).contains("adt_old"), out.get(0));
    }

    @Test
    void resetBlocksStateTitlesUntilTheConditionIsMetAgain() throws Exception {
        GameRun.writeTitles(dir,
                title("tagged", "{\"type\": \"player_tag\", \"tag\": \"hero\"}"),
                title("end", "{\"type\": \"dimension_visit\", \"dimension\": \"minecraft:the_end\"}"));
        // Three segments. After reset all, Alice still holds the tag and stands in the End, yet
        // nothing unlocks on the next tick. Dropping both conditions and meeting them again
        // unlocks both titles.
        List<String> out = GameRun.play(dir,
                "join Alice", "tag Alice add hero", "dimension Alice minecraft:the_end", "tick 20", "attributes Alice", "--",
                "/adtitles reset Alice all", "tick 20", "attributes Alice", "--",
                "tag Alice remove hero", "dimension Alice minecraft:overworld", "tick 20",
                "tag Alice add hero", "dimension Alice minecraft:the_end", "tick 20", "attributes Alice");

        assertEquals(Set.of("end", "tagged"), unlocked(out.get(0)));
        assertEquals(Set.of(), unlocked(out.get(1)), "still holding the tag and standing in the End does not count");
        assertEquals(Set.of("end", "tagged"), unlocked(out.get(2)));
    }
}
