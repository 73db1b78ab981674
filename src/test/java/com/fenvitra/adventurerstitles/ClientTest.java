/*
 * Drives a game run through the local client's inputs (escape, clicks, scrolling, dragging, chat,
 * perspective and HUD toggles) and checks the logged draw, chat, tab, world, toast, sound and
 * label lines. Before each test, titles() writes three titles. play then expands any multi-command
 * argument and hands the script to GameRun.play. That call cuts the output at every "--" marker,
 * so out.get(i) holds what happened after the i-th marker. Each segment's assertions rely on the
 * screen state and selection left by earlier commands in the same run.
 */
package com.fenvitra.adventurerstitles;

import static com.fenvitra.adventurerstitles.GameRun.title;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the client half, played through the local client (the first player to join). At the
 * default 480x270 GUI the pause menu's trophy button is at (356, 78), the tabs at (60, 75) and
 * (200, 75), list row i at y 92 + 37i, the scrollbar at x 265 and Equip at (370, 220).
 */
class ClientTest {
    /**
     * Two commands in one string: play splits it on the newline, so escape and then the click run
     * as separate input lines.
     */
    private static final String OPEN_SCREEN = "esc\nclick 356 78";
    /**
     * The same click toggles: pressed on an equipped title it unequips, as the second segment of
     * equipUnequipAndWhatTitledPlayersShow shows with Equip drawn again.
     */
    private static final String EQUIP = "click 370 220";

    /**
     * JUnit gives each test a fresh directory, used as the game directory, so every run starts
     * with only the titles written below and no saved progress.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void titles() throws Exception {
        // alpha carries every detail the screen can show: a color, a description long enough to
        // wrap, two attribute rewards (one multiply_base) and an item reward. beta and gamma need
        // five hostile kills, and no test here kills anything, so they stay locked.
        GameRun.writeTitles(dir,
                "{\"id\": \"alpha\", \"title\": \"Alpha\", \"color\": \"#3366CC\","
                        + " \"description\": \"A long description that has to wrap over several lines of the details panel.\","
                        + " \"requirement\": {\"type\": \"crafted_item\", \"item\": \"minecraft:compass\"},"
                        + " \"reward\": {\"attributes\": [{\"attribute\": \"minecraft:generic.attack_damage\", \"amount\": 0.5},"
                        + " {\"attribute\": \"minecraft:generic.max_health\", \"amount\": 0.1, \"operation\": \"multiply_base\"}],"
                        + " \"items\": [{\"item\": \"minecraft:diamond\", \"count\": 100}]}}",
                title("beta", "{\"type\": \"hostile_kill\", \"count\": 5}"),
                title("gamma", "{\"type\": \"hostile_kill\", \"count\": 5}"));
    }

    /**
     * Joining and re-splitting on newlines lets one argument hold several commands, as OPEN_SCREEN
     * does.
     */
    private List<String> play(String... lines) throws Exception {
        return GameRun.play(dir, String.join("\n", lines).split("\n"));
    }

    @Test
    void titlesScreenListsTitlesAndShowsDetails() throws Exception {
        // Four segments: the tab at (60, 75) as first opened, the tab at (200, 75), the first tab
        // again after one wheel step of -1, and the list after dragging the scrollbar thumb from y
        // 100 to 240.
        List<String> out = play("join Alex", "craft Alex minecraft:compass", "tick 20", "hud off", OPEN_SCREEN, "render", "--",
                "click 200 75", "render", "--",
                "click 60 75", "scroll 100 150 -1", "render", "--",
                "click 265 100", "drag 265 240", "release 265 240", "render");

        String all = out.get(0);
        assertTrue(all.contains("[screen] TitlesScreen"), all);
        // Row text sits 5 below the row's y of 92 + 37i. Membro de Equipe at 97 is row 0, Alpha at
        // 134 (92 + 37 + 5) is row 1 and beta at 171 is row 2. "1/1" and "0/5" are the progress
        // counts drawn beside them.
        assertTrue(all.contains("[draw] \"Membro de Equipe\" 56 97") && all.contains("[draw] \"Alpha\" 56 134")
                && all.contains("[draw] \"1/1\" 145 151") && all.contains("[draw] \"beta\" 56 171") && all.contains("[draw] \"0/5\""), all);
        for (String detail : List.of("\"A long description", "\"1 / 1\"", "\"+0.50 Attack Damage\"", "\"+10% Max Health\"",
                "\"Diamond x100\"", "\"Unlocked\"")) {
            assertTrue(all.contains("[draw] " + detail), detail + "\n" + all);
        }
        // The regex matches draws at x 302 with y from 100 to 149. A split into more than two
        // pieces needs at least two such lines, so the description must span several lines.
        assertTrue(all.split("\\[draw\\] \"[^\"]*\" 302 1[0-4]\\d ").length > 2, "the description wraps\n" + all);

        String unlockedTab = out.get(1);
        // On the second tab Alpha moves up to row 0's y 97, and the locked entries are gone.
        assertTrue(unlockedTab.contains("[draw] \"Alpha\" 56 97"), unlockedTab);
        assertFalse(unlockedTab.contains("Membro de Equipe") || unlockedTab.contains("\"beta\""), unlockedTab);

        // One wheel step shifts the list by a row, so Alpha, row 1 unscrolled, is drawn at row 0's
        // y.
        assertTrue(out.get(2).contains("[draw] \"Alpha\" 56 97"), "the wheel scrolls one row\n" + out.get(2));
        // y 208 is row 3 (92 + 111 + 5), which Lenda da Jornada reaches only after the drag.
        assertTrue(out.get(3).contains("[draw] \"Lenda da Jornada\" 56 208"), "dragging the scrollbar reaches the end\n" + out.get(3));
    }

    @Test
    void equipUnequipAndWhatTitledPlayersShow() throws Exception {
        // Two segments, with Bob as the untitled comparison. First, Equip pressed right after
        // opening equips Alpha, the only unlocked title. Second, the screen reopens, Equip
        // unequips it, then row 2 (beta, locked) is clicked and its button is drawn.
        List<String> out = play("join Alex", "join Bob", "craft Alex minecraft:compass", "tick 20", "hud off", OPEN_SCREEN,
                EQUIP, "render", "esc", "chat Alex hello", "chat Bob hi", "tab", "hud on", "render", "--",
                OPEN_SCREEN, EQUIP, "render", "click 100 171", EQUIP, "render", "esc", "tab");

        String equipped = out.get(0);
        assertTrue(equipped.contains("[draw] \"Unequip\"") && equipped.contains("[draw] \"Equipped\""), equipped);
        assertTrue(equipped.contains("[chat] [Alpha] <Alex> hello\n") && equipped.contains("[chat] <Bob> hi\n"), equipped);
        assertTrue(equipped.contains("[tab] [Alpha] Alex\n") && equipped.contains("[tab] Bob\n"), equipped);
        // The world label ends with alpha's color #3366CC, preceded by FF as the alpha channel.
        assertTrue(equipped.matches("(?s).*\\[world] \"\\[Alpha]\" \\S+ \\S+ \\S+ #FF3366CC\n.*"), equipped);

        String unequipped = out.get(1);
        // White #FFFFFFFF is the active button after unequipping. The same button drawn #FFA0A0A0
        // comes from selecting the locked beta.
        assertTrue(unequipped.contains("[draw] \"Equip\" 359 218 #FFFFFFFF"), unequipped);
        assertTrue(unequipped.contains("[draw] \"Equip\" 359 218 #FFA0A0A0"), "a locked title's button is inactive\n" + unequipped);
        assertTrue(unequipped.contains("[tab] Alex\n"), unequipped);
    }

    @Test
    void unlockToastShowsOnceWithItsSound() throws Exception {
        // Three renders with two waits of 50 between them. The toast and its sound must each
        // appear once in the whole output. Splitting with limit -1 keeps trailing empty pieces, so
        // pieces minus one is the number of occurrences.
        String out = play("join Alex", "craft Alex minecraft:compass", "tick 20", "render", "wait 50", "render", "wait 50", "render").get(0);
        assertEquals(1, out.split("\\[toast] UnlockToast", -1).length - 1, out);
        // The title name is drawn inside the toast at (261, 23) in alpha's color.
        assertTrue(out.contains("[draw] \"Alpha\" 261 23 #FF3366CC"), out);
        assertEquals(1, out.split("\\[sound] minecraft:ui.toast.challenge_complete", -1).length - 1, out);
    }

    @Test
    void ownNametagFollowsPerspectiveAndHud() throws Exception {
        String out = play("join Alex", "label Alex", "perspective third", "label Alex", "hud off", "label Alex").get(0);
        // The starting perspective hides the own nametag, third person shows it, and hud off hides
        // it again.
        assertTrue(out.contains("[label] Alex hidden\n[label] Alex shown\n[label] Alex hidden\n"), out);
    }

    @Test
    void teamTitleFollowsTheTeam() throws Exception {
        // Alex joins the team before tick 20, so the team title can unlock. Row 0 (y 97) is then
        // selected and equipped. The text it shows is the team's display name, so the rename and
        // the later leave change what tab, chat and world show.
        List<String> out = play("join Alex", "join Bob", "team add red Red Team", "team join red Alex", "tick 20", "hud off",
                OPEN_SCREEN, "click 100 97", EQUIP, "esc", "tab", "chat Alex hello", "render", "--",
                "team rename red Crimson", "tab", "chat Alex again", "render", "--",
                "team leave Alex", "tab", "hud on", "render");

        assertTrue(out.get(0).contains("[tab] [Red Team] Alex\n") && out.get(0).contains("[chat] [Red Team] <Alex> hello\n")
                && out.get(0).contains("[world] \"[Red Team]\""), out.get(0));
        assertTrue(out.get(1).contains("[tab] [Crimson] Alex\n") && out.get(1).contains("[chat] [Crimson] <Alex> again\n")
                && out.get(1).contains("[world] \"[Crimson]\""), out.get(1));
        String left = out.get(2);
        // Leaving the team unequips the title and shows a TeamWarningToast with this message. No
        // world label is drawn, even with hud on.
        assertTrue(left.contains("[toast] TeamWarningToast") && left.contains("[tab] Alex\n"), left);
        assertTrue(left.contains("[draw] \"You left your team, so your team title was unequipped.\""), left);
        assertFalse(left.contains("[world]"), left);
    }

    @Test
    void selectionMovesWhenTheSelectedTitleLeavesTheList() throws Exception {
        // Three segments: the second tab with nothing unlocked; the first tab after the compass
        // craft with row 2 (beta, locked) clicked; and the second tab again, where beta is not
        // listed.
        List<String> out = play("join Alex", "hud off", OPEN_SCREEN, "click 200 75", "render", "--",
                "craft Alex minecraft:compass", "tick 20", "click 60 75", "click 100 171", "render", "--",
                "click 200 75", "render");
        assertTrue(out.get(0).contains("[draw] \"Waiting for the server...\""), "nothing unlocked, nothing selected\n" + out.get(0));
        // The details panel draws the selected title's name at (330, 72).
        assertTrue(out.get(1).contains("[draw] \"beta\" 330 72"), out.get(1));
        assertTrue(out.get(2).contains("[draw] \"Alpha\" 330 72"), "the locked selection moves to an unlocked title\n" + out.get(2));
    }

    @Test
    void teamWarningToastsAreThrottled() throws Exception {
        // Alex leaves the team after its title unlocked, then presses Equip on row 0 three times.
        // The first press shows the toast, the second comes while it is still showing, and the
        // third comes after the 2300 wait.
        String out = play("join Alex", "team add red", "team join red Alex", "tick 20", "team leave Alex", "tick",
                OPEN_SCREEN, "click 100 97", EQUIP, "render", EQUIP, "wait 2300", "render", EQUIP).get(0);
        assertEquals(2, out.split("\\[toast] TeamWarningToast", -1).length - 1,
                "one for the first press, none while it shows, one once it hid\n" + out);
    }
}
