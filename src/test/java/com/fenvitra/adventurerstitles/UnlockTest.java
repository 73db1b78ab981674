/*
 * Plays nineteen steps in one game run, printing attributes and a marker after each, and checks
 * after every step that the unlocked set grew by exactly the ids expected for that step. The
 * expected set accumulates, so a title that unlocks one step early or late fails at that step.
 * Some steps end with tick 20 and others do not, which separates titles that unlock on the event
 * itself from those that unlock only on the periodic check.
 */
package com.fenvitra.adventurerstitles;

import static com.fenvitra.adventurerstitles.GameRun.title;
import static com.fenvitra.adventurerstitles.GameRun.unlocked;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: every requirement type unlocks its title in play, on events and on the 20-tick check. */
class UnlockTest {
    @TempDir
    Path dir;

    @Test
    void everyRequirementTypeUnlocksAtItsThreshold() throws Exception {
        GameRun.writeTitles(dir,
                title("kill", "{\"type\": \"kill_entity\", \"entity\": \"minecraft:zombie\", \"count\": 2}"),
                title("play", "{\"type\": \"statistic\", \"stat\": \"minecraft:play_time\", \"count\": 40}"),
                title("damage", "{\"type\": \"statistic\", \"stat\": \"minecraft:damage_taken\", \"count\": 50}"),
                title("craft", "{\"type\": \"crafted_item\", \"item\": \"minecraft:bow\", \"count\": 2}"),
                title("use", "{\"type\": \"used_item\", \"item\": \"minecraft:compass\"}"),
                title("mine", "{\"type\": \"mined_block\", \"block\": \"minecraft:stone\"}"),
                title("mine_nether", "{\"type\": \"mined_block\", \"block\": \"minecraft:netherrack\", \"dimension\": \"minecraft:the_nether\"}"),
                title("adv", "{\"type\": \"advancement\", \"advancement\": \"minecraft:story/mine_stone\"}"),
                title("tag_any", "{\"type\": \"player_tag\", \"tags\": [\"a\", \"b\"]}"),
                title("tag_all", "{\"type\": \"player_tag\", \"tags\": [\"a\", \"b\"], \"match\": \"all\"}"),
                title("team", "{\"type\": \"team_membership\"}"),
                title("dim", "{\"type\": \"dimension_visit\", \"dimension\": \"minecraft:the_end\"}"),
                title("target", "{\"type\": \"target_hit_from_distance\", \"min_distance\": 15.0}"),
                title("proj", "{\"type\": \"projectile_hit_from_distance\", \"min_distance\": 20.0}"),
                title("hkill", "{\"type\": \"hostile_kill\"}"),
                title("hdmg", "{\"type\": \"hostile_damage\", \"count\": 25}"),
                title("loot", "{\"type\": \"unique_loot_container\", \"count\": 2}"));

        // Step 0: the cow's 5 damage and kill do not count toward hdmg; only the zombie's 2 does.
        // Step 1: the iron golem's 0.5 brings hdmg to 2.5, meeting its count of 25. By the same
        // scale, damage_taken 50 is met by 4.9 + 0.1 in steps 4 and 5. play's 40 is the two ticks
        // of 20 in steps 0 and 3. The two bow crafts wait for step 6's tick. Each hit distance is
        // tried just below and then at its minimum. In step 17 the same chest is opened twice, and
        // nothing reaches loot's count of 2 until step 18.
        String[][] steps = {
            {"join Alice", "hit Alice cow 5", "kill Alice cow", "hit Alice zombie 2", "tick 20"},
            {"hit Alice iron_golem 0.5"},
            {"kill Alice zombie"},
            {"kill Alice zombie", "tick 20"},
            {"hurt Alice 4.9", "craft Alice minecraft:bow", "use Alice minecraft:compass", "tick 20"},
            {"hurt Alice 0.1 zombie", "craft Alice minecraft:bow"},
            {"tick 20"},
            {"mine Alice minecraft:netherrack", "mine Alice minecraft:stone"},
            {"dimension Alice minecraft:the_nether", "mine Alice minecraft:netherrack"},
            {"advancement Alice minecraft:story/mine_stone", "tag Alice add a", "tick 20"},
            {"tag Alice add b", "tick 20"},
            {"team add red", "team join red Alice", "tick 20"},
            {"dimension Alice minecraft:the_end", "tick 20"},
            {"shoot Alice target 14.9"},
            {"shoot Alice target 15"},
            {"shoot Alice zombie 19.9"},
            {"shoot Alice zombie 20"},
            {"place Alice chest 0 64 2 minecraft:chests/simple_dungeon", "open Alice 0 64 2", "open Alice 0 64 2",
                "place Alice chest 0 64 30 minecraft:chests/simple_dungeon", "open Alice 0 64 30",
                "place Alice hopper 0 64 3 minecraft:chests/simple_dungeon", "open Alice 0 64 3",
                "place Alice chest 0 64 4 minecraft:chests/simple_dungeon", "place Alice barrel 0 65 4", "open Alice 0 64 4",
                "place Alice chest 0 64 5", "open Alice 0 64 5", "tick 20"},
            {"place Alice barrel 0 64 6 minecraft:chests/simple_dungeon", "open Alice 0 64 6"},
        };
        // Row i holds only the ids first unlocked by steps[i], so both arrays must keep the same
        // length and order.
        String[][] newlyUnlocked = {
            {}, {"hdmg"}, {"hkill"}, {"kill", "play"}, {"use"}, {"damage"}, {"craft"}, {"mine"}, {"mine_nether"},
            {"adv", "tag_any"}, {"tag_all"}, {"team"}, {"dim"}, {}, {"target"}, {}, {"proj"}, {}, {"loot"},
        };
        // Every step ends with attributes and a marker, so segments.get(i) holds the output of
        // steps[i].
        List<String> input = new ArrayList<>();
        for (String[] step : steps) {
            input.addAll(List.of(step));
            input.add("attributes Alice");
            input.add("--");
        }
        List<String> segments = GameRun.play(dir, input.toArray(String[]::new));

        Set<String> expected = new TreeSet<>();
        for (int i = 0; i < steps.length; i++) {
            expected.addAll(List.of(newlyUnlocked[i]));
            assertEquals(expected, unlocked(segments.get(i)), "after " + String.join("; ", steps[i]) + "\n" + segments.get(i));
        }
    }
}
