/*
 * Unlocks three titles by crafting, checks the attribute totals and inventory, then resets sword
 * and earns it again. The second pass checks that its modifiers return and that its item reward is
 * not handed out a second time. Each segment is read with the attributes-based unlocked helper and
 * with the printed attribute and inventory lines.
 */
package com.fenvitra.adventurerstitles;

import static com.fenvitra.adventurerstitles.GameRun.title;
import static com.fenvitra.adventurerstitles.GameRun.unlocked;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: attribute modifiers of every unlocked title, and item rewards given once. */
class RewardTest {
    @TempDir
    Path dir;

    @Test
    void unlockedTitlesGrantTheirRewards() throws Exception {
        // sword mixes an attribute given as a full id with one split into mod and attribute.
        // health uses multiply_base. broken's reward names an item id that does not exist.
        GameRun.writeTitles(dir,
                "{\"id\": \"sword\", \"title\": \"Sword\", \"requirement\": {\"type\": \"crafted_item\", \"item\": \"minecraft:bow\"},"
                        + " \"reward\": {\"attributes\": [{\"attribute\": \"minecraft:generic.attack_damage\", \"amount\": 0.5},"
                        + " {\"mod\": \"spell_power\", \"attribute\": \"arcane\", \"amount\": 1}],"
                        + " \"items\": [{\"item\": \"minecraft:diamond\", \"count\": 100}]}}",
                "{\"id\": \"health\", \"title\": \"Health\", \"requirement\": {\"type\": \"crafted_item\", \"item\": \"minecraft:compass\"},"
                        + " \"reward\": {\"attributes\": [{\"mod\": \"minecraft\", \"attribute\": \"generic.max_health\", \"amount\": 0.1, \"operation\": \"multiply_base\"}]}}",
                "{\"id\": \"broken\", \"title\": \"Broken\", \"requirement\": {\"type\": \"crafted_item\", \"item\": \"minecraft:arrow\"},"
                        + " \"reward\": {\"attributes\": [{\"attribute\": \"minecraft:generic.luck\", \"amount\": 1}], \"items\": [{\"item\": \"minecraft:no_such_item\"}]}}");

        List<String> out = GameRun.play(dir,
                "join Alice", "craft Alice minecraft:bow", "craft Alice minecraft:compass", "craft Alice minecraft:arrow", "tick 20",
                "attributes Alice", "inventory Alice", "--",
                "/adtitles reset Alice sword", "craft Alice minecraft:bow", "tick 20", "attributes Alice", "inventory Alice");

        String first = out.get(0);
        // The value printed after the attribute is the total. 1.5 is 1 plus sword's 0.5, and 22 is
        // 20 raised by health's 10%.
        assertTrue(first.contains("[attribute] minecraft:generic.attack_damage 1.5 adventurers_titles:sword=0.5 addition"), first);
        assertTrue(first.contains("[attribute] minecraft:generic.max_health 22 adventurers_titles:health=0.1 multiply_base"), first);
        // The 100 diamonds arrive as stacks of 64 and 36.
        assertTrue(first.contains("[inventory] minecraft:diamond x64\n[inventory] minecraft:diamond x36\n"), first);
        assertTrue(first.contains("Invalid item reward 'minecraft:no_such_item' for title broken"), first);
        // broken is logged as an invalid item reward, and its luck modifier never appears.
        assertEquals(Set.of("health", "sword"), unlocked(first));

        String again = out.get(1);
        assertEquals(Set.of("health", "sword"), unlocked(again));
        // Only the two diamond stacks from the first unlock are listed. Earning sword again after
        // the reset adds none.
        assertEquals(2, again.split("\\[inventory\\]", -1).length - 1, "the items are not given twice\n" + again);
    }
}
