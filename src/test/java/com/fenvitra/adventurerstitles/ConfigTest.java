/*
 * Checks how titles.json and its neighbours are written, repaired, validated, migrated and
 * reloaded. Each test seeds the config folder or lets the first run create it, plays the game on
 * the temp directory, and then reads the files back with Gson. Where the unlocked titles are
 * checked, it uses the same attributes-based unlocked helper as the other tests. Some tests run
 * the game more than once on one directory, and each later run reads the files the earlier one
 * left.
 */
package com.fenvitra.adventurerstitles;

import static com.fenvitra.adventurerstitles.GameRun.title;
import static com.fenvitra.adventurerstitles.GameRun.unlocked;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs: the config files (first start, added titles, broken files, invalid entries) and /adtitles reload. */
class ConfigTest {
    @TempDir
    Path dir;

    /**
     * Every file lives in config/adventurers_titles under the game directory. config("") resolves
     * to that folder itself.
     */
    private Path config(String name) {
        return dir.resolve("config/adventurers_titles").resolve(name);
    }

    private JsonObject titlesJson() throws Exception {
        // Parses titles.json as it is now on disk. Call it again after every run to see that run's
        // writes.
        return JsonParser.parseString(Files.readString(config("titles.json"))).getAsJsonObject();
    }

    @Test
    void firstStartWritesTheFilesAndAnAddedTitleIsLoaded() throws Exception {
        // The first run, with no config present, creates the files. The test then appends a title,
        // and a second run on the same directory must load it.
        GameRun.play(dir, "join Alice");
        assertTrue(Files.exists(config("tag_titles.json")) && Files.exists(config("README.txt")));
        JsonObject root = titlesJson();
        // 12 is the builtin_titles_version that writeTitles also writes.
        assertEquals(12, root.get("builtin_titles_version").getAsInt());
        root.getAsJsonArray("titles").add(JsonParser.parseString(
                title("added", "{\"type\": \"crafted_item\", \"item\": \"minecraft:compass\"}")));
        Files.writeString(config("titles.json"), root.toString());

        List<String> out = GameRun.play(dir, "join Alice", "craft Alice minecraft:compass", "tick 20", "attributes Alice");
        assertEquals(Set.of("added"), unlocked(out.get(0)));
    }

    @Test
    void brokenFileIsMovedAsideAndReplacedByDefaults() throws Exception {
        // config("").getParent() is the config folder, so this creates config/adventurers_titles.
        Files.createDirectories(config("").getParent().resolve("adventurers_titles"));
        Files.writeString(config("titles.json"), "{ broken");
        String out = GameRun.play(dir, "join Alice").get(0);
        // The unparsable text is kept verbatim in titles.json.broken, and a default titles.json at
        // version 12 takes its place.
        assertEquals("{ broken", Files.readString(config("titles.json.broken")));
        assertEquals(12, titlesJson().get("builtin_titles_version").getAsInt());
        assertTrue(out.contains("[Adventurer's Titles] Failed to load titles.json"), out);
        assertTrue(out.contains("backed up to titles.json.broken"), out);
    }

    @Test
    void invalidEntriesAreSkippedWithTheirMessages() throws Exception {
        String compass = "{\"type\": \"crafted_item\", \"item\": \"minecraft:compass\"}";
        // Ten entries, nine invalid: one per message checked below, the last being the duplicate
        // ok. Only the first ok is kept. Its compass requirement makes it the single unlock.
        // #12345 has five hex digits, and 2305 is one past the limit of 2304.
        GameRun.writeTitles(dir,
                title("ok", compass),
                "{\"id\": \"no_requirement\", \"title\": \"x\"}",
                "{\"id\": \"no_title\", \"requirement\": " + compass + "}",
                "{\"id\": \"bad_color\", \"title\": \"x\", \"color\": \"#12345\", \"requirement\": " + compass + "}",
                title("no_tags", "{\"type\": \"player_tag\"}"),
                title("bad_match", "{\"type\": \"player_tag\", \"tag\": \"a\", \"match\": \"some\"}"),
                title("zero_count", "{\"type\": \"hostile_kill\", \"count\": 0}"),
                title("negative_distance", "{\"type\": \"target_hit_from_distance\", \"min_distance\": -1}"),
                "{\"id\": \"too_many\", \"title\": \"x\", \"requirement\": " + compass
                        + ", \"reward\": {\"items\": [{\"item\": \"minecraft:diamond\", \"count\": 2305}]}}",
                title("ok", "{\"type\": \"hostile_kill\"}"));

        List<String> out = GameRun.play(dir, "join Alice", "craft Alice minecraft:compass", "tick 20", "attributes Alice");
        for (String message : List.of("Missing requirement", "Missing required field: title",
                "Color must be a 6 digit hex value", "player_tag requirements need a 'tag' or non-empty 'tags' array",
                "Requirement 'match' must be 'any' or 'all'", "Requirement count must be at least 1",
                "Requirement min_distance cannot be negative", "Item reward count must be between 1 and 2304",
                "Duplicate title id: ok")) {
            assertTrue(out.get(0).contains("Skipping invalid title entry: " + message), message + "\n" + out.get(0));
        }
        // The log gives the total number of skipped entries.
        assertTrue(out.get(0).contains("skipped 9 invalid entries."), out.get(0));
        assertEquals(Set.of("ok"), unlocked(out.get(0)));
    }

    @Test
    void reloadMakesAnEditedTitleLive() throws Exception {
        // A count of 3 keeps the title locked after one craft. The rewritten file lowers it to 1.
        GameRun.writeTitles(dir, title("edited", "{\"type\": \"crafted_item\", \"item\": \"minecraft:compass\", \"count\": 3}"));
        GameRun run = GameRun.start(dir);
        run.send("join Alice", "craft Alice minecraft:compass", "tick 20", "attributes Alice");
        // sync blocks until the game has answered its marker. This way titles.json is rewritten
        // only after the first attributes has been printed with the count-3 title.
        run.sync();
        GameRun.writeTitles(dir, title("edited", "{\"type\": \"crafted_item\", \"item\": \"minecraft:compass\", \"count\": 1}"));
        // After reload the earlier single craft already meets count 1. The title shows up in
        // attributes with no further tick.
        run.send("/adtitles reload", "attributes Alice");
        List<String> out = run.finish();

        assertEquals(Set.of(), unlocked(out.get(0)));
        assertTrue(out.get(1).contains("[feedback] Adventurer's Titles configuration reloaded."), out.get(1));
        assertEquals(Set.of("edited"), unlocked(out.get(1)));
    }

    @Test
    void versionZeroFileIsMigratedButUserEditedBuiltInsAreKept() throws Exception {
        String legacyDeadeye = "{\"id\": \"deadeye\", \"title\": \"%s\", \"description\": \"Fabrique um alvo de treino e aperfeiçoe sua pontaria.\","
                + " \"category\": \"Armas à Distância\", \"color\": \"#698D6B\", \"icon\": \"minecraft:target\","
                + " \"requirement\": {\"type\": \"crafted_item\", \"item\": \"minecraft:target\", \"count\": 1},"
                + " \"reward\": {\"attributes\": [{\"mod\": \"ranged_weapon_api\", \"attribute\": \"damage\", \"amount\": 1.0, \"operation\": \"addition\"}], \"items\": []}}";
        // A version-0 file holds one legacy deadeye entry. On the first pass its title is left
        // unedited, and the migration replaces it with the new built-in: a new title and a
        // projectile_hit_from_distance requirement. On the second pass the title is edited, so the
        // entry keeps its text and its crafted_item requirement.
        for (String title : List.of("Olho Mortífero", "My Own Eye")) {
            Files.createDirectories(config("titles.json").getParent());
            Files.writeString(config("titles.json"), "{\"builtin_titles_version\": 0, \"titles\": [" + String.format(legacyDeadeye, title) + "]}");
            GameRun.play(dir, "join Alice");

            JsonObject root = titlesJson();
            assertEquals(12, root.get("builtin_titles_version").getAsInt());
            JsonObject deadeye = root.getAsJsonArray("titles").get(0).getAsJsonObject();
            boolean legacy = title.equals("Olho Mortífero");
            assertEquals(legacy ? "Caçador das Distâncias" : "My Own Eye", deadeye.get("title").getAsString());
            assertEquals(legacy ? "projectile_hit_from_distance" : "crafted_item",
                    deadeye.getAsJsonObject("requirement").get("type").getAsString());
            // Migration also adds built-ins absent from the file, such as swift_arrow, and brings
            // the version to 12.
            assertTrue(titleIds().contains("swift_arrow"), titleIds().toString());
            // The rewrite keeps tag titles out of titles.json; they live in tag_titles.json.
            JsonObject tags = JsonParser.parseString(Files.readString(config("tag_titles.json"))).getAsJsonObject();
            List<String> ids = titleIds();
            tags.getAsJsonArray("titles").forEach(tag -> assertFalse(
                    ids.contains(tag.getAsJsonObject().get("id").getAsString()), ids.toString()));
        }

        // At version 12 a built-in the owner deleted stays deleted.
        JsonObject root = titlesJson();
        // removeIf on the asList view deletes swift_arrow from the array that is written back
        // next.
        root.getAsJsonArray("titles").asList().removeIf(entry -> entry.getAsJsonObject().get("id").getAsString().equals("swift_arrow"));
        Files.writeString(config("titles.json"), root.toString());
        GameRun.play(dir, "join Alice");
        // With the file already at version 12, the next run does not add the deleted built-in
        // again.
        assertFalse(titleIds().contains("swift_arrow"), titleIds().toString());
    }

    /**
     * The ids of titles.json's titles array, in file order.
     */
    private List<String> titleIds() throws Exception {
        return titlesJson().getAsJsonArray("titles").asList().stream()
                .map(entry -> entry.getAsJsonObject().get("id").getAsString()).toList();
    }
}
