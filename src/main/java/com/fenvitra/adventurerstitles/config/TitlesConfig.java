/*
 * Builds and keeps the server's live title catalogue from titles.json and tag_titles.json, both in
 * the mod's config folder. load() parses entries one by one through TitleDefinition.fromJson, so a
 * bad entry is skipped and the rest still load. It then upgrades older files by comparing entries
 * with exact JSON snapshots of earlier built-in defaults, replacing only unedited copies. Each
 * file keeps its own builtin_titles_version to guard these steps. The merged map is published into
 * TITLES, which all(), get() and toJson() read under the same class lock. A file that cannot be
 * read as a whole is moved to a .broken backup and replaced by generated defaults.
 */
package com.fenvitra.adventurerstitles.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.fenvitra.adventurerstitles.AdventurersTitles;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads a human-editable titles.json file from {@code config/adventurers_titles/}. Invalid files fall back
 * to built-in defaults so a configuration mistake never prevents the server from starting.
 */
public final class TitlesConfig {
    /**
     * Pretty printing indents every file this class writes, so the files stay readable for hand
     * editing. The same instance also parses both files into JsonElement trees instead of binding
     * them to classes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class initialises, from the loader's config directory plus the mod
     * id. Every path below is a file in this one folder, which load recreates on each call.
     */
    private static final Path DIRECTORY = FabricLoader.getInstance().getConfigDir().resolve(AdventurersTitles.MOD_ID);
    private static final Path FILE = DIRECTORY.resolve("titles.json");
    /**
     * Holds only player_tag titles. It carries its own builtin_titles_version counter (2 and 3 are
     * the thresholds used here), which has nothing to do with the titles.json counter.
     */
    private static final Path TAG_FILE = DIRECTORY.resolve("tag_titles.json");
    private static final Path README = DIRECTORY.resolve("README.txt");
    /**
     * Stamped into every titles.json this class writes, by defaultJson and toJsonObject, and used
     * as the bound in ensureBuiltInTitles. A file already at this number skips every versioned
     * titles.json migration.
     */
    private static final int BUILT_IN_TITLES_VERSION = 12;
    /**
     * Insertion order follows load: titles.json entries first, then tag titles, then a re-added
     * team_member. The map is cleared and refilled only after a load gets past every check. Every
     * read and write goes through synchronized static methods that share the class lock.
     */
    private static final Map<String, TitleDefinition> TITLES = new LinkedHashMap<>();

    private TitlesConfig() {
    }

    /**
     * Steps run in this order: create or read titles.json; parse each entry into a local map;
     * apply the story conversion and the versioned migrations to the parsed JSON tree; read,
     * migrate and merge tag_titles.json into the same map; force team_member in; publish. Because
     * the method is synchronized, a reload cannot interleave with readers or with another reload.
     * An exception that reaches the outer catch leaves TITLES as it was, unless the map is still
     * empty.
     */
    public static synchronized void load() {
        try {
            // createDirectories succeeds without change when the folder already exists, so this
            // can run on every reload.
            Files.createDirectories(DIRECTORY);
            // A missing file is replaced by the defaults stamped at BUILT_IN_TITLES_VERSION. A
            // first start therefore reads the defaults straight back, and every versioned
            // migration below returns early.
            if (!Files.exists(FILE)) {
                writeDefault();
            }

            String json = Files.readString(FILE, StandardCharsets.UTF_8);
            // Gson returns null for an empty or whitespace-only file. The next check treats that
            // like a non-object root and throws, which sends control to the outer catch and the
            // backup-and-replace path.
            JsonElement parsed = GSON.fromJson(json, JsonElement.class);
            if (parsed == null || !parsed.isJsonObject()) {
                throw new JsonParseException("The configuration root must be a JSON object");
            }
            JsonObject root = parsed.getAsJsonObject();
            JsonElement titlesElement = root.get("titles");
            if (titlesElement == null || !titlesElement.isJsonArray()) {
                throw new JsonParseException("The root object must contain a 'titles' array");
            }

            // Entries are gathered into a local map, so a failure anywhere below never leaves
            // TITLES half-filled.
            Map<String, TitleDefinition> loaded = new LinkedHashMap<>();
            int skipped = 0;
            boolean migratedStoryRequirements = false;
            for (JsonElement element : titlesElement.getAsJsonArray()) {
                // Elements that are not objects, such as strings, numbers or JSON nulls, are
                // counted as skipped instead of aborting the whole file.
                if (element == null || !element.isJsonObject()) {
                    skipped++;
                    continue;
                }
                try {
                    TitleDefinition definition = TitleDefinition.fromJson(element.getAsJsonObject());
                    // The first entry with an id keeps its slot; a later one is thrown into the
                    // catch below and counted. Example: two "zombie_hunter" objects at positions 3
                    // and 8 load position 3 and skip position 8.
                    if (loaded.containsKey(definition.id)) {
                        throw new JsonParseException("Duplicate title id: " + definition.id);
                    }
                    loaded.put(definition.id, definition);
                } catch (RuntimeException exception) {
                    skipped++;
                    System.err.println("[Adventurer's Titles] Skipping invalid title entry: " + exception.getMessage());
                }
            }
            // This step ignores builtin_titles_version and runs on every load. It edits the same
            // root tree the versioned steps read next, and it may place fresh definitions into
            // loaded.
            migratedStoryRequirements = migrateLegacyStoryRequirements(root, loaded);

            // The built-in migrations run in ascending version order, and the order matters. Each
            // step reads builtin_titles_version from the same root object, and several steps raise
            // it. The early steps (those checking below 12, 5 and 6) never write the version, so
            // they all see the file's original value. From migrateDistanceHunterConsolidation
            // onward, each step stamps its own version (7, 8, 10, 11, 12). A step moved ahead of
            // one with a lower threshold would raise the version first and make that step skip.
            // For the same reason ensureBuiltInTitles runs before migrateAggressiveEnemyDetection:
            // both act below 12 and stamp 12, so whichever runs second skips.
            // The |= operator is not short-circuiting, so every step runs even after an earlier
            // one reports a change.
            boolean migratedBuiltInTitles = migrateBuiltInTitleCorrections(root, loaded);
            migratedBuiltInTitles |= migrateCurrentBuiltInCorrections(root, loaded);
            migratedBuiltInTitles |= migrateBalancedBuiltInTitles(root, loaded);
            migratedBuiltInTitles |= migrateMissionCorrections(root, loaded);
            migratedBuiltInTitles |= migrateDistanceHunterConsolidation(root, loaded);
            migratedBuiltInTitles |= migrateFlameSavantDescription(root, loaded);
            migratedBuiltInTitles |= migrateCombatAndDistanceCorrections(root, loaded);
            migratedBuiltInTitles |= migrateDistanceMinimumSafety(root, loaded);
            migratedBuiltInTitles |= ensureBuiltInTitles(root, loaded);
            migratedBuiltInTitles |= migrateAggressiveEnemyDetection(root, loaded);
            // What titles.json holds now; the tag titles loaded below stay in tag_titles.json.
            Map<String, TitleDefinition> titleFileEntries = new LinkedHashMap<>(loaded);

            Files.createDirectories(DIRECTORY);
            // A freshly written tag file is stamped at tag version 3, which makes both tag
            // migrations below return early.
            if (!Files.exists(TAG_FILE)) {
                writeDefaultTagTitles();
            }
            // Order matters here. The content step (below tag version 2) must read the file before
            // the reorder step (below 3) stamps 3, or it would skip. Both steps rewrite the file
            // on disk before loadTagTitles reads it back. loadTagTitles runs before
            // ensureBuiltInTagTitles so that ids defined in the file take precedence over the
            // defaults.
            try {
                migrateBalancedBuiltInTagTitles();
                migrateBuiltInTagTitleOrder();
                // A tag entry whose id is already in loaded is skipped and counted, including an
                // id that came from titles.json. When the two files clash, titles.json wins.
                skipped += loadTagTitles(loaded);
                // ensureBuiltInTagTitles always returns 0, so this adds nothing to the skipped
                // count. Its effect is to fill in default tag titles that are missing from loaded.
                skipped += ensureBuiltInTagTitles(loaded);
            } catch (IOException | RuntimeException exception) {
                System.err.println("[Adventurer's Titles] Failed to load tag_titles.json: " + exception.getMessage());
                recoverInvalidTagConfiguration();
                // The defaults that replaced the file are loaded too, so the live set keeps the
                // tag titles; ids already loaded from titles.json win, as in ensureBuiltInTagTitles.
                for (JsonObject entry : defaultTagTitleObjects().values()) {
                    // A default that fails to parse is not caught by this block; the exception
                    // travels on to the outer catch.
                    TitleDefinition definition = TitleDefinition.fromJson(entry);
                    // putIfAbsent keeps any definition already in loaded, whether it came from
                    // titles.json or from tag entries merged before the failure.
                    loaded.putIfAbsent(definition.id, definition);
                }
            }
            boolean addedBuiltInTeamTitle = false;
            // team_member is added after tag titles are loaded, so it is present even if both
            // files omitted it. It is also added to titleFileEntries, so it is written into
            // titles.json when load rewrites the file.
            if (!loaded.containsKey("team_member")) {
                // defaultTeamMemberTitle builds the same JSON as the team_member entry in
                // defaultTitlesArray.
                TitleDefinition teamTitle = TitleDefinition.fromJson(defaultTeamMemberTitle());
                loaded.put(teamTitle.id, teamTitle);
                titleFileEntries.put(teamTitle.id, teamTitle);
                addedBuiltInTeamTitle = true;
            }

            if (loaded.isEmpty()) {
                throw new JsonParseException("No valid title entries were found in titles.json");
            }

            // Both calls happen under the class lock, so no reader can see the map empty between
            // clear and putAll.
            TITLES.clear();
            TITLES.putAll(loaded);
            // The file is regenerated from the parsed definitions in titleFileEntries, not from the
            // edited root, so the result is only what toJsonObject emits. Entries that failed to parse
            // are not carried over, and neither are fields that toJsonObject does not write.
            if (addedBuiltInTeamTitle || migratedStoryRequirements || migratedBuiltInTitles) {
                Files.writeString(FILE, GSON.toJson(toJsonObject(titleFileEntries)), StandardCharsets.UTF_8);
            }
            // Only creates README.txt when it is absent; an existing README is never updated.
            writeReadme();
            // Example wording: skipped 1 prints "entry", skipped 3 prints "entries". Skipped
            // counts come from titles.json and loadTagTitles only.
            if (skipped > 0) {
                System.err.println("[Adventurer's Titles] Loaded " + loaded.size()
                        + " title(s); skipped " + skipped + " invalid entr" + (skipped == 1 ? "y" : "ies") + ".");
            }
        } catch (IOException | RuntimeException exception) {
            System.err.println("[Adventurer's Titles] Failed to load titles.json: " + exception.getMessage());
            // On a failed reload, the titles already live stay in effect. Defaults fill TITLES
            // only when it is still empty, as after a failed first load.
            if (TITLES.isEmpty()) {
                Map<String, TitleDefinition> defaults = defaultTitles();
                if (!defaults.isEmpty()) {
                    TITLES.putAll(defaults);
                } else {
                    System.err.println("[Adventurer's Titles] Default titles could not be created. The server will continue without configured titles.");
                }
            }
            // Runs even when earlier titles were kept. The next reload then starts from a freshly
            // written default titles.json, while the rejected file sits in a .broken backup.
            recoverInvalidConfiguration();
            // A README write failure is logged here, so it cannot escape load after recovery has
            // already run.
            try {
                writeReadme();
            } catch (IOException readmeException) {
                System.err.println("[Adventurer's Titles] Failed to write README.txt: " + readmeException.getMessage());
            }
        }
    }

    /**
     * Converts two legacy requirement shapes in place in the root tree. It then swaps an unedited
     * old story-format dragon_slayer for the current built-in. Finally it parses every changed id
     * again into loaded. A converted entry no longer has type dimension_visit or kill_entity, so
     * later loads do not convert it again. Returns whether any entry changed.
     */
    private static boolean migrateLegacyStoryRequirements(JsonObject root, Map<String, TitleDefinition> loaded) {
        boolean changed = false;

        JsonArray array = root.getAsJsonArray("titles");
        if (array == null) return false;

        // Records the ids edited in this call. The final re-parse uses it, and it keeps the
        // replacement step from touching a dragon_slayer that was converted moments earlier.
        Set<String> changedIds = new HashSet<>();

        // Migrate the legacy dimension_visit Nether explorer and kill_entity dragon slayer to player_tag requirements.
        for (JsonElement element : array) {
            if (element == null || !element.isJsonObject()) continue;
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("id") || !entry.has("requirement") || !entry.get("requirement").isJsonObject()) continue;
            String id = entry.get("id").getAsString();
            JsonObject requirement = entry.getAsJsonObject("requirement");
            String type = requirement.has("type") ? requirement.get("type").getAsString() : "";

            // The match needs the id, the old type and the exact dimension together. The four
            // removed keys are the only ones cleared; other requirement keys stay. The description
            // is overwritten, but title, colour, icon and reward are kept.
            if ("nether_explorer".equals(id) && "dimension_visit".equals(type)
                    && requirement.has("dimension") && "minecraft:the_nether".equals(requirement.get("dimension").getAsString())) {
                requirement.remove("dimension");
                requirement.remove("stat");
                requirement.remove("entity");
                requirement.remove("advancement");
                requirement.addProperty("type", "player_tag");
                requirement.addProperty("tag", "nether_unlocked");
                requirement.addProperty("count", 1L);
                entry.addProperty("description", "O caminho para o Nether foi conquistado.");
                changed = true;
                changedIds.add(id);
            }

            // Same pattern as the Nether conversion: matched on id, type and exact entity, then
            // rewritten to a single-tag player_tag requirement with count 1.
            if ("dragon_slayer".equals(id) && "kill_entity".equals(type)
                    && requirement.has("entity") && "minecraft:ender_dragon".equals(requirement.get("entity").getAsString())) {
                requirement.remove("dimension");
                requirement.remove("stat");
                requirement.remove("entity");
                requirement.remove("advancement");
                requirement.addProperty("type", "player_tag");
                requirement.addProperty("tag", "story_ender_dragon");
                requirement.addProperty("count", 1L);
                entry.addProperty("description", "Derrote o Ender Dragon na campanha principal.");
                changed = true;
                changedIds.add(id);
            }
        }

        // Replace an unmodified legacy story-format dragon_slayer with the current built-in entry.
        JsonObject dragon = findTitleObject(array, "dragon_slayer");
        // A dragon_slayer converted above in this same call is left alone until the next load;
        // only then can it be compared with the snapshot.
        if (dragon != null && !changedIds.contains("dragon_slayer")) {
            // Exact snapshot of the old story-format default
            JsonObject expectedStory = new JsonObject();
            expectedStory.addProperty("id", "dragon_slayer");
            expectedStory.addProperty("title", "Matador de Dragões");
            expectedStory.addProperty("description", "Derrote o Ender Dragon na campanha principal.");
            expectedStory.addProperty("category", "Chefes");
            expectedStory.addProperty("color", "#6A4B9C");
            expectedStory.addProperty("icon", "minecraft:dragon_breath");
            JsonObject storyReq = new JsonObject();
            storyReq.addProperty("type", "player_tag");
            storyReq.addProperty("tag", "story_ender_dragon");
            storyReq.addProperty("count", 1L);
            expectedStory.add("requirement", storyReq);
            JsonObject storyReward = new JsonObject();
            JsonArray storyAttrs = new JsonArray();
            JsonObject storyAttr = new JsonObject();
            storyAttr.addProperty("attribute", "minecraft:generic.attack_damage");
            storyAttr.addProperty("amount", 1.0);
            storyAttr.addProperty("operation", "addition");
            storyAttrs.add(storyAttr);
            storyReward.add("attributes", storyAttrs);
            storyReward.add("items", new JsonArray());
            expectedStory.add("reward", storyReward);

            // JSON equality compares every member and nested value; member order is not compared.
            // Any added, missing or changed field leaves the entry as the user has it.
            if (dragon.equals(expectedStory)) {
                // Find the current built-in entry in defaults
                JsonObject replacement = null;
                // Scans a freshly built default array. The replacement is deep-copied before
                // insertion, so the file tree never shares objects with the defaults.
                for (JsonElement element : defaultTitlesArray()) {
                    if (element.isJsonObject() && "dragon_slayer".equals(element.getAsJsonObject().get("id").getAsString())) {
                        replacement = element.getAsJsonObject();
                        break;
                    }
                }
                if (replacement != null) {
                    // array.set needs a position. Both this loop and findTitleObject take the
                    // first dragon_slayer, so they refer to the same element.
                    int idx = -1;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.get(i).isJsonObject() && "dragon_slayer".equals(array.get(i).getAsJsonObject().get("id").getAsString())) {
                            idx = i;
                            break;
                        }
                    }
                    if (idx >= 0) {
                        JsonObject copy = replacement.deepCopy();
                        array.set(idx, copy);
                        // loaded is updated right away. The final loop below parses the same id
                        // again, which gives the same result.
                        loaded.put("dragon_slayer", TitleDefinition.fromJson(copy));
                        changed = true;
                        changedIds.add("dragon_slayer");
                    }
                }
            }
        }

        // Nothing matched: loaded and the tree are untouched, and no rewrite is requested.
        if (!changed) return false;
        // For each changed id, the first object with that id is parsed again so loaded reflects
        // the edited JSON. If parsing fails, the earlier definition stays in loaded. Either way,
        // the inner loop stops at the first match.
        for (String id : changedIds) {
            for (JsonElement element : array) {
                if (element == null || !element.isJsonObject()) continue;
                if (!element.getAsJsonObject().has("id")) continue;
                if (!id.equals(element.getAsJsonObject().get("id").getAsString())) continue;
                try {
                    TitleDefinition definition = TitleDefinition.fromJson(element.getAsJsonObject());
                    loaded.put(definition.id, definition);
                } catch (RuntimeException ignored) {
                    break;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Below version 12, runs three exact-match replacements. deadeye is replaced when it equals an
     * older crafted-target variant. unyielding_vigor and controlled_fury are replaced when they
     * equal today's default except for an older description. Example: a controlled_fury identical
     * to the current default but described as "Cause 5.000 pontos de dano aos inimigos." becomes
     * the current default; a copy with any other difference stays.
     */
    private static boolean migrateCurrentBuiltInCorrections(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        // A missing or null version, or one getAsInt cannot read, counts as 0, so such a file goes
        // through every migration.
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try {
                version = root.get("builtin_titles_version").getAsInt();
            } catch (RuntimeException ignored) {
                version = 0;
            }
        }
        if (version >= 12) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;
        JsonArray array = titlesElement.getAsJsonArray();
        boolean changed = false;
        changed |= replaceExactBuiltIn(array, loaded, "deadeye",
                attributeTitleObject("deadeye", "Olho Mortífero",
                        "Fabrique um alvo de treino e aperfeiçoe sua pontaria.", "Armas à Distância", "#698D6B",
                        "minecraft:target", "crafted_item", "minecraft:target", 1L, "ranged_weapon_api", "damage",
                        1.0, "addition"),
                currentTitleObject(defaultTitlesArray(), "deadeye"));
        changed |= replaceExactBuiltIn(array, loaded, "unyielding_vigor",
                descriptionVariant(currentTitleObject(defaultTitlesArray(), "unyielding_vigor"),
                        "Resista a 500 pontos de dano ao longo da jornada."),
                currentTitleObject(defaultTitlesArray(), "unyielding_vigor"));
        changed |= replaceExactBuiltIn(array, loaded, "controlled_fury",
                descriptionVariant(currentTitleObject(defaultTitlesArray(), "controlled_fury"),
                        "Cause 5.000 pontos de dano aos inimigos."),
                currentTitleObject(defaultTitlesArray(), "controlled_fury"));
        return changed;
    }

    /**
     * Checks only the first object whose id matches. If that one differs from legacyObject, the
     * method returns false without looking at later duplicates. On a match, the slot gets a deep
     * copy of replacement and loaded gets its parsed definition; a parse failure propagates to the
     * caller. An object without an id is compared as id "". A null replacement or legacy snapshot
     * never matches.
     */
    private static boolean replaceExactBuiltIn(JsonArray array, Map<String, TitleDefinition> loaded, String id,
                                               JsonObject legacyObject, JsonObject replacement) {
        if (replacement == null) return false;
        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            if (element == null || !element.isJsonObject()) continue;
            JsonObject entry = element.getAsJsonObject();
            String entryId = entry.has("id") ? entry.get("id").getAsString() : "";
            if (!id.equals(entryId)) continue;
            if (!entry.equals(legacyObject)) return false;
            JsonObject copy = replacement.deepCopy();
            array.set(i, copy);
            loaded.put(id, TitleDefinition.fromJson(copy));
            return true;
        }
        return false;
    }

    /**
     * Delegates to findTitleObject. Callers pass a freshly built defaultTitlesArray(), so the
     * returned object is not shared with the file tree.
     */
    private static JsonObject currentTitleObject(JsonArray array, String id) {
        return findTitleObject(array, id);
    }

    /**
     * Builds a legacy snapshot as a copy of the current default that differs only in its
     * description. A null source, meaning no default with that id, stays null, and
     * replaceExactBuiltIn never matches null.
     */
    private static JsonObject descriptionVariant(JsonObject source, String description) {
        if (source == null) return null;
        JsonObject copy = source.deepCopy();
        copy.addProperty("description", description);
        return copy;
    }

    /**
     * Produces a single entry by appending it to a throwaway array and returning element 0. Its
     * attribute always carries a "mod" key, because addAttributeEntry writes one unconditionally.
     */
    private static JsonObject attributeTitleObject(String id, String title, String description, String category,
                                                   String color, String icon, String requirementType,
                                                   String requirementValue, long count, String mod,
                                                   String attribute, double amount, String operation) {
        JsonArray array = new JsonArray();
        addAttributeTitle(array, id, title, description, category, color, icon, requirementType, requirementValue,
                count, mod, attribute, amount, operation);
        return array.get(0).getAsJsonObject();
    }

    /**
     * Moves a rejected titles.json to the first free backup name, then writes defaults in its
     * place. Example: with titles.json.broken and titles.json.broken.1 both present, the loop
     * tries .broken.1 and settles on .broken.2. If the move or the write fails, only a message is
     * printed.
     */
    private static void recoverInvalidConfiguration() {
        if (!Files.exists(FILE)) return;
        try {
            Path backup = DIRECTORY.resolve("titles.json.broken");
            int suffix = 1;
            while (Files.exists(backup)) {
                backup = DIRECTORY.resolve("titles.json.broken." + suffix++);
            }
            Files.move(FILE, backup);
            writeDefault();
            System.err.println("[Adventurer's Titles] The invalid titles.json was backed up to "
                    + backup.getFileName() + " and a fresh default configuration was created.");
        } catch (IOException exception) {
            System.err.println("[Adventurer's Titles] Could not replace the invalid titles.json: " + exception.getMessage());
        }
    }

    /**
     * Copies the values at call time into an unmodifiable list, so later reloads do not change a
     * list already returned. The TitleDefinition objects themselves are shared with TITLES.
     */
    public static synchronized List<TitleDefinition> all() {
        return Collections.unmodifiableList(new ArrayList<>(TITLES.values()));
    }

    /**
     * Returns null for an id that the latest published set does not contain.
     */
    public static synchronized TitleDefinition get(String id) {
        return TITLES.get(id);
    }

    /**
     * Serialises the whole live set, including tag titles and team_member, in the same shape used
     * to rewrite titles.json. It can therefore list entries that titles.json itself does not hold.
     */
    public static synchronized String toJson() {
        return GSON.toJson(toJsonObject(TITLES));
    }

    /**
     * Rebuilds the titles.json format from parsed definitions, always stamped at
     * BUILT_IN_TITLES_VERSION. The output depends only on the TitleDefinition fields read here.
     * Empty requirement strings are omitted, and keys are written in a fixed order.
     */
    private static JsonObject toJsonObject(Map<String, TitleDefinition> titles) {
        JsonObject root = new JsonObject();
        root.addProperty("builtin_titles_version", BUILT_IN_TITLES_VERSION);
        JsonArray array = new JsonArray();
        for (TitleDefinition definition : titles.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", definition.id);
            entry.addProperty("title", definition.title);
            entry.addProperty("description", definition.description);
            entry.addProperty("category", definition.category);
            // Writes six upper-case hex digits after '#'. Example: a colour int of 0x55C7FF gives
            // "#55C7FF".
            entry.addProperty("color", String.format("#%06X", definition.color));
            entry.addProperty("icon", definition.icon);

            JsonObject requirement = new JsonObject();
            requirement.addProperty("type", definition.requirement.type);
            if (!definition.requirement.entity.isEmpty()) {
                requirement.addProperty("entity", definition.requirement.entity);
            }
            if (!definition.requirement.advancement.isEmpty()) {
                requirement.addProperty("advancement", definition.requirement.advancement);
            }
            if (!definition.requirement.dimension.isEmpty()) {
                requirement.addProperty("dimension", definition.requirement.dimension);
            }
            if (!definition.requirement.stat.isEmpty()) {
                requirement.addProperty("stat", definition.requirement.stat);
            }
            if (!definition.requirement.block.isEmpty()) {
                requirement.addProperty("block", definition.requirement.block);
            }
            if (!definition.requirement.item.isEmpty()) {
                requirement.addProperty("item", definition.requirement.item);
            }
            // One tag is written as "tag" with no match mode. Two or more are written as "tags"
            // plus "match". Example: ["a"] gives "tag":"a"; ["a","b"] with match "any" gives
            // "tags":["a","b"] and "match":"any". With no tags, neither key is written.
            if (!definition.requirement.tags.isEmpty()) {
                if (definition.requirement.tags.size() == 1) {
                    requirement.addProperty("tag", definition.requirement.tags.get(0));
                } else {
                    JsonArray tags = new JsonArray();
                    for (String tag : definition.requirement.tags) tags.add(tag);
                    requirement.add("tags", tags);
                    requirement.addProperty("match", definition.requirement.tagMatch);
                }
            }
            // A min_distance of zero or below is left out of the output.
            if (definition.requirement.minDistance > 0) {
                requirement.addProperty("min_distance", definition.requirement.minDistance);
            }
            // count is always written, even when it is 0.
            requirement.addProperty("count", definition.requirement.count);
            entry.add("requirement", requirement);

            JsonObject reward = new JsonObject();
            JsonArray attributes = new JsonArray();
            for (TitleDefinition.AttributeReward attribute : definition.reward.attributes) {
                JsonObject value = new JsonObject();
                // An attribute whose mod() is empty gets no "mod" key.
                if (!attribute.mod().isEmpty()) {
                    value.addProperty("mod", attribute.mod());
                }
                value.addProperty("attribute", attribute.attribute());
                value.addProperty("amount", attribute.amount());
                value.addProperty("operation", attribute.operation());
                attributes.add(value);
            }
            reward.add("attributes", attributes);
            JsonArray items = new JsonArray();
            for (TitleDefinition.ItemReward itemReward : definition.reward.items) {
                JsonObject value = new JsonObject();
                value.addProperty("item", itemReward.item());
                value.addProperty("count", itemReward.count());
                items.add(value);
            }
            reward.add("items", items);
            entry.add("reward", reward);
            array.add(entry);
        }
        root.add("titles", array);
        return root;
    }

    /**
     * Overwrites titles.json with the full default catalogue at BUILT_IN_TITLES_VERSION.
     */
    private static void writeDefault() throws IOException {
        Files.writeString(FILE, GSON.toJson(defaultJson()), StandardCharsets.UTF_8);
    }

    /**
     * Below version 12, swaps each entry that exactly matches a snapshot from
     * legacyBuiltInTitleObjects for the current default with the same id. Unlike
     * replaceExactBuiltIn, it scans every entry, so several identical matching duplicates are all
     * replaced. An id must appear both in the snapshots and in the current defaults.
     */
    private static boolean migrateBuiltInTitleCorrections(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try {
                version = root.get("builtin_titles_version").getAsInt();
            } catch (RuntimeException ignored) {
                version = 0;
            }
        }
        if (version >= 12) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;

        Map<String, JsonObject> legacy = legacyBuiltInTitleObjects();
        // Maps each default id to its object. The objects are only read here and are deep-copied
        // before insertion.
        Map<String, JsonObject> current = new LinkedHashMap<>();
        for (JsonElement element : defaultTitlesArray()) {
            if (element == null || !element.isJsonObject()) continue;
            JsonObject object = element.getAsJsonObject();
            if (object.has("id")) current.put(object.get("id").getAsString(), object);
        }

        boolean changed = false;
        JsonArray array = titlesElement.getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            if (element == null || !element.isJsonObject()) continue;
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("id")) continue;
            String id = entry.get("id").getAsString();
            JsonObject legacyObject = legacy.get(id);
            JsonObject replacement = current.get(id);
            if (legacyObject == null || replacement == null || !entry.equals(legacyObject)) continue;
            JsonObject copy = replacement.deepCopy();
            array.set(i, copy);
            // If the replacement cannot be parsed, the original entry is put back. The file array
            // and loaded then still agree, and changed is not set for that entry.
            try {
                loaded.put(id, TitleDefinition.fromJson(copy));
                changed = true;
            } catch (RuntimeException ignored) {
                array.set(i, entry);
            }
        }
        return changed;
    }

    /**
     * Returns the first object whose "id" equals id, as the live element of the array, so edits to
     * it change the array. Elements without an "id" are passed over. Returns null when nothing
     * matches.
     */
    private static JsonObject findTitleObject(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element == null || !element.isJsonObject()) continue;
            if (!element.getAsJsonObject().has("id")) continue;
            if (id.equals(element.getAsJsonObject().get("id").getAsString())) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * Builds exact JSON snapshots of older built-in entries, keyed by id, for
     * migrateBuiltInTitleCorrections. When a later snapshot has an id already in the map, it
     * replaces the earlier one.
     */
    private static Map<String, JsonObject> legacyBuiltInTitleObjects() {
        Map<String, JsonObject> legacy = new LinkedHashMap<>();
        JsonArray snapshot = new JsonArray();
        addDefault(snapshot, "first_blood", "Primeiro Sangue", "Derrote seu primeiro zumbi.", "Combate", "#D9A441", "minecraft:rotten_flesh", "kill_entity", "minecraft:zombie", "", "", "", 1L, "minecraft:generic.attack_damage", 0.5, "addition");
        addDefaultTagRequirement(snapshot, "nether_explorer", "Peregrino do Nether", "O caminho para o Nether foi conquistado.", "Exploração", "#B63B2E", "minecraft:netherrack", "nether_unlocked", "");
        addDefaultTagRequirement(snapshot, "dragon_slayer", "Matador de Dragões", "Derrote o Ender Dragon na campanha principal.", "Chefes", "#6A4B9C", "minecraft:dragon_breath", "story_ender_dragon", "minecraft:generic.attack_damage");
        addDefault(snapshot, "unyielding_vigor", "Vigor Inabalável", "Permaneça no mundo por 5 dias de tempo de jogo.", "Veteranos", "#5A7F4A", "minecraft:golden_apple", "statistic", "", "", "", "minecraft:play_time", 120000L, "", 0.0, "addition");
        addAttributeTitle(snapshot, "arcane_initiate", "Iniciado Arcano", "Crie sua primeira Mesa de Encantamentos.", "Magia", "#7C5AB8", "minecraft:enchanting_table", "crafted_item", "minecraft:enchanting_table", 1L, "spell_power", "generic", 0.1, "addition");
        addAttributeTitle(snapshot, "controlled_fury", "Fúria Controlada", "Derrote 500 zumbis e domine sua própria fúria.", "Combate", "#A84E4E", "minecraft:golden_sword", "kill_entity", "minecraft:zombie", 500L, "more_rpg_classes", "rage_modifier", 3.0, "addition");
        addAttributeTitle(snapshot, "deadeye", "Olho Mortífero", "Derrote 250 esqueletos com precisão.", "Armas à Distância", "#698D6B", "minecraft:target", "kill_entity", "minecraft:skeleton", 250L, "ranged_weapon_api", "damage", 1.0, "addition");
        addAttributeTitle(snapshot, "swift_arrow", "Flecha Veloz", "Derrote 350 esqueletos sem perder o ritmo.", "Armas à Distância", "#4E8B9E", "minecraft:arrow", "kill_entity", "minecraft:skeleton", 350L, "ranged_weapon_api", "velocity", 0.05, "addition");
        addAttributeTitle(snapshot, "distance_hunter", "Caçador das Distâncias", "Derrote 500 esqueletos e aperfeiçoe seu arsenal à distância.", "Armas à Distância", "#B58A42", "minecraft:crossbow", "kill_entity", "minecraft:skeleton", 500L, "puffish_attributes", "ranged_damage", 0.75, "addition", "ranged_weapon_api", "damage", 0.5, "addition");
        addDefault(snapshot, "dragon_slayer", "Saqueador de Relíquias", "Abra 100 baús em busca de tesouros.", "Exploração", "#A77A39", "minecraft:chest", "statistic", "", "", "", "minecraft:open_chest", 100L, "minecraft:generic.luck", 1.0, "addition");
        for (JsonElement element : snapshot) {
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id"))
                legacy.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        return legacy;
    }

    /**
     * Below version 6, runs each snapshot from missionCorrectionLegacyObjects through
     * replaceExactBuiltIn, so only the first entry per id is checked. Ids with no current default
     * are skipped.
     */
    private static boolean migrateMissionCorrections(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 6) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;
        Map<String, JsonObject> legacy = missionCorrectionLegacyObjects();
        Map<String, JsonObject> current = new LinkedHashMap<>();
        for (JsonElement element : defaultTitlesArray()) {
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id"))
                current.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        boolean changed = false;
        JsonArray array = titlesElement.getAsJsonArray();
        for (Map.Entry<String, JsonObject> entry : legacy.entrySet()) {
            JsonObject replacement = current.get(entry.getKey());
            if (replacement != null) changed |= replaceExactBuiltIn(array, loaded, entry.getKey(), entry.getValue(), replacement);
        }
        return changed;
    }

    private static Map<String, JsonObject> missionCorrectionLegacyObjects() {
        Map<String,JsonObject> legacy = new LinkedHashMap<>();
        JsonArray snapshot = new JsonArray();
        addAttributeTitle(snapshot, "flame_savant", "Erudito das Chamas", "Crie 16 Cargas de Fogo e domine os fundamentos das chamas.", "Magia", "#C85B32", "minecraft:fire_charge", "crafted_item", "minecraft:fire_charge", 16L, "spell_power", "fire", 0.06, "addition");
        addAttributeTitle(snapshot, "deadeye", "Olho Mortífero", "Acerte um alvo 100 vezes e aperfeiçoe sua pontaria.", "Armas à Distância", "#698D6B", "minecraft:target", "statistic", "minecraft:target_hit", 100L, "ranged_weapon_api", "damage", 0.25, "addition");
        addAttributeTitle(snapshot, "distance_hunter", "Caçador das Distâncias", "Corra 50.000 blocos mantendo distância dos perigos.", "Armas à Distância", "#B58A42", "minecraft:crossbow", "statistic", "minecraft:sprint_one_cm", 5000000L, "puffish_attributes", "ranged_damage", 0.2, "addition");
        addAttributeTitleWithDimension(snapshot, "nether_explorer", "Escavador Infernal", "Extraia 2.500 blocos de Netherrack do Nether.", "Exploração", "#B63B2E", "minecraft:netherrack", "mined_block", "minecraft:netherrack", "", 2500L, "puffish_attributes", "pickaxe_speed", 0.5, "addition");
        // addAttributeTitleWithDimension always writes a dimension key. Removing it gives a
        // nether_explorer snapshot with no dimension at all, which matches entries that never had
        // one.
        JsonObject netherLegacy = findTitleObject(snapshot, "nether_explorer");
        if (netherLegacy != null) netherLegacy.getAsJsonObject("requirement").remove("dimension");
        for (JsonElement element : snapshot) if (element.isJsonObject()) legacy.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        return legacy;
    }

    /**
     * Below version 5, replaces exact copies of the pre-rebalance built-ins listed in
     * balancedLegacyBuiltInTitleObjects with the current defaults, checking the first entry per
     * id.
     */
    private static boolean migrateBalancedBuiltInTitles(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 5) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;

        Map<String, JsonObject> legacy = balancedLegacyBuiltInTitleObjects();
        Map<String, JsonObject> current = new LinkedHashMap<>();
        for (JsonElement element : defaultTitlesArray()) {
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id"))
                current.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }

        boolean changed = false;
        JsonArray array = titlesElement.getAsJsonArray();
        for (Map.Entry<String, JsonObject> entry : legacy.entrySet()) {
            JsonObject replacement = current.get(entry.getKey());
            if (replacement != null) changed |= replaceExactBuiltIn(array, loaded, entry.getKey(), entry.getValue(), replacement);
        }
        return changed;
    }

    /**
     * Snapshots built with the same helpers as the defaults, so they differ from the current
     * entries only in values. Example: veteran_adventurer's max_health reward is 2.0 here and 0.75
     * in the current defaults.
     */
    private static Map<String, JsonObject> balancedLegacyBuiltInTitleObjects() {
        Map<String,JsonObject> legacy=new LinkedHashMap<>();
        JsonArray snapshot=new JsonArray();
                addDefault(snapshot, "first_blood", "Primeiro Sangue", "Derrote seu primeiro mob.", "Combate", "#D9A441", "minecraft:iron_sword", "statistic", "", "", "", "minecraft:mob_kills", 1L, "minecraft:generic.attack_damage", 0.5, "addition");
        addDefault(snapshot, "zombie_hunter", "Caçador de Zumbis", "Derrote 300 zumbis.", "Combate", "#C7C7C7", "minecraft:rotten_flesh", "kill_entity", "minecraft:zombie", "", "", "", 300L, "minecraft:generic.attack_damage", 1.5, "addition");
        addDefault(snapshot, "skeleton_slayer", "Ceifador de Ossos", "Derrote 100 esqueletos e endureça-se contra suas saraivadas.", "Combate", "#F5F5F5", "minecraft:bone", "kill_entity", "minecraft:skeleton", "", "", "", 100L, "minecraft:generic.armor", 1.0, "addition");
        addDefault(snapshot, "spider_exterminator", "Exterminador de Aranhas", "Derrote 100 aranhas.", "Combate", "#7A4E38", "minecraft:spider_eye", "kill_entity", "minecraft:spider", "", "", "", 100L, "minecraft:generic.movement_speed", 0.03, "multiply_base");
        addDefault(snapshot, "veteran_adventurer", "Aventureiro Veterano", "Permaneça no mundo por 3 dias de tempo de jogo.", "Veteranos", "#6F4E37", "minecraft:compass", "statistic", "", "", "", "minecraft:play_time", 72000L, "minecraft:generic.max_health", 2.0, "addition");
        addDefault(snapshot, "seasoned_traveler", "Viajante Experiente", "Caminhe 25.000 blocos.", "Exploração", "#4C8A5A", "minecraft:leather_boots", "statistic", "", "", "", "minecraft:walk_one_cm", 2500000L, "minecraft:generic.movement_speed", 0.04, "multiply_base");
        addDefault(snapshot, "dragon_slayer", "Saqueador de Relíquias", "Saqueie 100 contêineres de loot gerados, sem saquear o mesmo novamente.", "Exploração", "#A77A39", "minecraft:chest", "unique_loot_container", "", "", "", "", 100L, "minecraft:generic.luck", 1.0, "addition");
        addAttributeTitle(snapshot, "blade_adept", "Adepto da Lâmina", "Forje sua primeira espada de ferro.", "Combate", "#B46B45", "minecraft:iron_sword", "crafted_item", "minecraft:iron_sword", 1L, "puffish_attributes", "sword_damage", 0.5, "addition");
        addAttributeTitle(snapshot, "unyielding_vigor", "Vigor Inabalável", "Acumule 5.000 pontos de dano recebido ao longo da jornada.", "Veteranos", "#5A7F4A", "minecraft:golden_apple", "statistic", "minecraft:damage_taken", 5000L, "puffish_attributes", "stamina", 1.0, "addition");
        addAttributeTitle(snapshot, "arcane_initiate", "Iniciado Arcano", "Crie sua primeira Mesa de Encantamentos.", "Magia", "#7C5AB8", "minecraft:enchanting_table", "crafted_item", "minecraft:enchanting_table", 1L, "spell_power", "arcane", 0.1, "addition");
        addAttributeTitle(snapshot, "flame_savant", "Erudito das Chamas", "Derrote 75 Blaze no Nether.", "Magia", "#C85B32", "minecraft:blaze_powder", "kill_entity", "minecraft:blaze", 75L, "spell_power", "fire", 0.15, "addition");
        addAttributeTitle(snapshot, "controlled_fury", "Fúria Controlada", "Cause 50.000 pontos de dano aos inimigos.", "Combate", "#A84E4E", "minecraft:golden_sword", "statistic", "minecraft:damage_dealt", 50000L, "more_rpg_classes", "rage_modifier", 5.0, "addition");
        addAttributeTitle(snapshot, "projectile_master", "Mestre dos Projéteis", "Fabrique seu primeiro arco.", "Armas à Distância", "#5D8A59", "minecraft:bow", "crafted_item", "minecraft:bow", 1L, "projectile_damage", "generic", 0.5, "addition");
        addAttributeTitle(snapshot, "swift_draw", "Saque Veloz", "Fabrique sua primeira besta.", "Armas à Distância", "#5D79A6", "minecraft:crossbow", "crafted_item", "minecraft:crossbow", 1L, "ranged_weapon_api", "haste", 5.0, "addition");
        addAttributeTitle(snapshot, "deadeye", "Olho Mortífero", "Acerte um alvo 100 vezes e aperfeiçoe sua pontaria.", "Armas à Distância", "#698D6B", "minecraft:target", "statistic", "minecraft:target_hit", 100L, "ranged_weapon_api", "damage", 1.0, "addition");
        addAttributeTitle(snapshot, "swift_arrow", "Flecha Veloz", "Fabrique 128 flechas para dominar seus disparos.", "Armas à Distância", "#4E8B9E", "minecraft:arrow", "crafted_item", "minecraft:arrow", 128L, "ranged_weapon_api", "velocity", 0.1, "addition");
        addAttributeTitle(snapshot, "distance_hunter", "Caçador das Distâncias", "Corra 50.000 blocos mantendo distância dos perigos.", "Armas à Distância", "#B58A42", "minecraft:crossbow", "statistic", "minecraft:sprint_one_cm", 5000000L, "puffish_attributes", "ranged_damage", 0.75, "addition");
        for (JsonElement element : snapshot) if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id")) legacy.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        return legacy;
    }

    /**
     * Reads tag_titles.json on its own. Below tag version 2, it replaces exact copies of the older
     * tag defaults with the current ones, then stamps 2 and writes the file back even when no
     * entry changed. A non-object root or a missing titles array returns without writing, which
     * leaves loadTagTitles to reject the file.
     */
    private static boolean migrateBalancedBuiltInTagTitles() throws IOException {
        if (!Files.exists(TAG_FILE)) return false;
        JsonElement parsed = GSON.fromJson(Files.readString(TAG_FILE, StandardCharsets.UTF_8), JsonElement.class);
        if (parsed == null || !parsed.isJsonObject()) return false;
        JsonObject root = parsed.getAsJsonObject();
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 2) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;

        Map<String,JsonObject> legacy=new LinkedHashMap<>();
        // Built with addTagTitle, the same helper as the defaults, so a snapshot differs from its
        // current entry only in values. Example: story_cells_conqueror rewards armor 0.5 here and
        // 0.25 now.
        addTagTitle(legacy, "story_cells_conqueror", "Conquistador das Células", "Conclua a campanha das Células.", "História", "#78B85A", "minecells:vine_rune", "story_minecells_complete", "minecraft:generic.armor", 0.5, "addition");
        addTagTitle(legacy, "story_flame_lord", "Senhor das Chamas", "Conquiste o Nether e seus grandes guardiões.", "História", "#D14B35", "minecraft:flint_and_steel", "story_nether_complete", "minecraft:generic.armor_toughness", 0.5, "addition");
        addTagTitle(legacy, "story_celestial_conqueror", "Conquistador Celeste", "Conclua a progressão principal do Aether.", "História", "#69A9E8", "aether:valkyrie_helmet", "story_aether_complete", "minecraft:generic.max_health", 1.0, "addition");
        addTagTitle(legacy, "story_twilight_lord", "Senhor do Crepúsculo", "Conclua a jornada da Twilight Forest.", "História", "#8B63B5", "twilightforest:magic_map", "story_twilight_complete", "minecraft:generic.attack_damage", 0.5, "addition");
        addTagTitle(legacy, "story_deep_herald", "Arauto das Profundezas", "Conclua a progressão do Otherside.", "História", "#5F79A7", "deeperdarker:warden_helmet", "story_deeperdarker_complete", "minecraft:generic.armor_toughness", 0.5, "addition");
        addTagTitle(legacy, "story_frozen_guardian", "Guardião do Mar Congelado", "Conclua a campanha principal do Aquamirae.", "História", "#6FC8D8", "aquamirae:whisper_of_the_abyss", "story_aquamirae_complete", "minecraft:generic.movement_speed", 0.02, "multiply_base");
        addTagTitle(legacy, "story_dungeon_master", "Mestre das Masmorras", "Conclua o Labyrinth e o Temple of Duality.", "História", "#C97945", "dungeonnowloading:scepter_of_sealed_chaos", "story_dungeonnowloading_complete", "minecraft:generic.attack_speed", 0.02, "multiply_base");
        addTagTitle(legacy, "story_five_paths", "Conquistador dos Cinco Caminhos", "Conclua os grandes caminhos que antecedem o End.", "História", "#D7A83D", "minecells:kings_crest_flag", "story_realms_complete", "minecraft:generic.max_health", 1.0, "addition");
        addTagTitle(legacy, "story_draconian_bane", "Algoz Draconiano", "Derrote o Draconian Swarm.", "História", "#B84A79", "saintsdragons:draconian_controller", "story_saintsdragons_draconian_swarm", "minecraft:generic.attack_damage", 0.5, "addition");
        addTagTitle(legacy, "story_interstellar", "Viajante Interestelar", "Alcance Glacio e conclua o grande marco da exploração espacial.", "História", "#63C4D2", "ad_astra:glacio_globe", "story_space_glacio", "minecraft:generic.movement_speed", 0.02, "multiply_base");
        addTagTitle(legacy, "story_dragonforger", "Forjador Dracônico", "Produza seu primeiro Dragonsteel.", "História", "#D77B3E", "iceandfire:dragonsteel_fire_ingot", "story_dragonsteel", "minecraft:generic.armor_toughness", 0.5, "addition");
        addTagTitle(legacy, "story_endgame_master", "Mestre do Endgame", "Libere o arsenal definitivo e entre na progressão final.", "História", "#A68C72", "iceandfire:dragonsteel_fire_sword", "endgame_gear_unlocked", "minecraft:generic.luck", 0.5, "addition");
        addTagTitle(legacy, "story_grim_reaper", "Ceifador da Morte", "Derrote o Ceifador Sinistro no desafio opcional.", "História", "#8D4C57", "mca:scythe", "story_mca_grim_reaper", "minecraft:generic.attack_damage", 0.5, "addition");
        addTagTitle(legacy, "story_void_lord", "Senhor do Vazio", "Derrote o Void Shadow.", "História", "#4B3470", "voidz:void_portal", "story_endgame_void_shadow", "minecraft:generic.max_health", 1.0, "addition");
        addTagTitle(legacy, "story_journey_legend", "Lenda da Jornada", "Conclua a história principal do zHuntersRPG.", "História", "#F0C75E", "minecraft:nether_star", "story_endgame_complete", "minecraft:generic.attack_damage", 1.0, "addition");
        Map<String,JsonObject> current=new LinkedHashMap<>();
        for (JsonElement element : defaultTagTitlesArray()) if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id")) current.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());

        JsonArray array = titlesElement.getAsJsonArray();
        boolean changed = false;
        for (Map.Entry<String, JsonObject> entry : legacy.entrySet()) {
            JsonObject replacement = current.get(entry.getKey());
            if (replacement == null) continue;
            changed |= replaceExactJsonObject(array, entry.getKey(), entry.getValue(), replacement);
        }
        // Stamped whether or not anything matched. After a successful write, this step never runs
        // again for that file.
        root.addProperty("builtin_titles_version", 2);
        Files.writeString(TAG_FILE, GSON.toJson(root), StandardCharsets.UTF_8);
        return changed || version < 2;
    }

    /**
     * Below tag version 3, rebuilds the titles array with the known built-in tag ids first, in
     * canonicalOrder, followed by every other element in its original order. Example: [custom_a,
     * story_void_lord, story_cells_conqueror] becomes [story_cells_conqueror, story_void_lord,
     * custom_a]. It then stamps 3 and writes the file.
     */
    private static boolean migrateBuiltInTagTitleOrder() throws IOException {
        if (!Files.exists(TAG_FILE)) return false;
        JsonElement parsed = GSON.fromJson(Files.readString(TAG_FILE, StandardCharsets.UTF_8), JsonElement.class);
        if (parsed == null || !parsed.isJsonObject()) return false;
        JsonObject root = parsed.getAsJsonObject();
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 3) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;

        // Holds the same 17 ids, in the same order, as defaultTagTitleObjects. An id missing from
        // this list would be treated as custom and placed after the built-ins.
        List<String> canonicalOrder = List.of(
                "story_cells_conqueror", "story_flame_lord", "story_celestial_conqueror",
                "story_twilight_lord", "story_deep_herald", "story_frozen_guardian",
                "story_dungeon_master", "story_grim_reaper", "story_five_paths",
                "story_void_explorer", "story_draconian_bane", "story_interstellar",
                "story_dragonforger", "story_endgame_master", "story_eye_of_void", "story_void_lord",
                "story_journey_legend");
        JsonArray original = titlesElement.getAsJsonArray();
        Map<String, JsonObject> builtIns = new LinkedHashMap<>();
        List<JsonElement> custom = new ArrayList<>();
        for (JsonElement element : original) {
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id")) {
                String id = element.getAsJsonObject().get("id").getAsString();
                // If a built-in id appears more than once, the later element replaces the earlier
                // one in builtIns, so only the last copy survives the reorder.
                if (canonicalOrder.contains(id)) {
                    builtIns.put(id, element.getAsJsonObject());
                    continue;
                }
            }
            // Everything else, including non-object elements and objects without an id, is kept in
            // its original relative order.
            custom.add(element == null ? null : element.deepCopy());
        }
        JsonArray reordered = new JsonArray();
        boolean changed = false;
        for (String id : canonicalOrder) {
            JsonObject object = builtIns.get(id);
            if (object != null) reordered.add(object.deepCopy());
        }
        for (JsonElement element : custom) {
            if (element != null) reordered.add(element);
        }
        // The arrays are compared element by element. A size change, such as a duplicate built-in
        // dropped above, counts as changed.
        if (reordered.size() == original.size()) {
            for (int i = 0; i < original.size(); i++) {
                if (!original.get(i).equals(reordered.get(i))) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }
        root.add("titles", reordered);
        root.addProperty("builtin_titles_version", 3);
        Files.writeString(TAG_FILE, GSON.toJson(root), StandardCharsets.UTF_8);
        return changed || version < 3;
    }

    /**
     * Tag-file counterpart of replaceExactBuiltIn. It keeps scanning past a same-id entry that
     * differs and replaces the first one equal to legacy. It does not touch loaded, because tag
     * titles are parsed only later.
     */
    private static boolean replaceExactJsonObject(JsonArray array, String id, JsonObject legacy, JsonObject replacement) {
        for (int i=0;i<array.size();i++) {
            JsonElement element=array.get(i);
            if(element==null||!element.isJsonObject()||!element.getAsJsonObject().has("id")||!id.equals(element.getAsJsonObject().get("id").getAsString()))continue;
            if(!element.getAsJsonObject().equals(legacy))continue;
            array.set(i, replacement.deepCopy()); return true;
        }
        return false;
    }

    /**
     * Below version 7, replaces an exact v6 deadeye with the current default. It then deletes
     * every distance_hunter equal to the v6 snapshot from both the file array and loaded, and
     * stamps 7.
     */
    private static boolean migrateDistanceHunterConsolidation(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 7) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;
        JsonArray array = titlesElement.getAsJsonArray();
        boolean changed = false;
        JsonObject legacyDeadeye = legacyTargetTitleV6();
        JsonObject replacementDeadeye = currentTitleObject(defaultTitlesArray(), "deadeye");
        if (replacementDeadeye != null) changed |= replaceExactBuiltIn(array, loaded, "deadeye", legacyDeadeye, replacementDeadeye);
        JsonObject legacyDistanceHunter = legacyDistanceHunterV6();
        // Walking from the end means a removal only shifts elements already visited. Example:
        // matches at indices 2 and 5 are removed as 5 and then 2, and index 2 still points at the
        // right element.
        for (int i = array.size() - 1; i >= 0; i--) {
            JsonElement element = array.get(i);
            if (element == null || !element.isJsonObject()) continue;
            JsonObject entry = element.getAsJsonObject();
            if (!"distance_hunter".equals(entry.has("id") ? entry.get("id").getAsString() : "") || !entry.equals(legacyDistanceHunter)) continue;
            array.remove(i); loaded.remove("distance_hunter"); changed = true;
        }
        root.addProperty("builtin_titles_version", 7);
        // Reports true for any file below 7 even when nothing matched, so the version stamp alone
        // is enough to get titles.json rewritten.
        return changed || version < 7;
    }

    /**
     * For target_hit_from_distance, addAttributeTitle writes min_distance 15.0, so the snapshot
     * includes it, just as the v6 file entries did.
     */
    private static JsonObject legacyTargetTitleV6() {
        JsonArray snapshot = new JsonArray();
        addAttributeTitle(snapshot, "deadeye", "Olho Mortífero", "Acerte um alvo a pelo menos 15 blocos de distância 100 vezes.", "Armas à Distância", "#698D6B", "minecraft:target", "target_hit_from_distance", "", 100L, "ranged_weapon_api", "damage", 0.25, "addition");
        return snapshot.get(0).getAsJsonObject();
    }

    /**
     * For used_item, addAttributeTitle stores the bow id under "item".
     */
    private static JsonObject legacyDistanceHunterV6() {
        JsonArray snapshot = new JsonArray();
        addAttributeTitle(snapshot, "distance_hunter", "Caçador das Distâncias", "Use um arco 500 vezes para aperfeiçoar seu combate à distância.", "Armas à Distância", "#B58A42", "minecraft:bow", "used_item", "minecraft:bow", 500L, "puffish_attributes", "ranged_damage", 0.2, "addition");
        return snapshot.get(0).getAsJsonObject();
    }

    /**
     * Below version 10, replaces exact older copies of first_blood, controlled_fury and deadeye
     * with the current defaults, then stamps 10.
     */
    private static boolean migrateCombatAndDistanceCorrections(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 10) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;
        JsonArray snapshot = new JsonArray();
        addDefault(snapshot, "first_blood", "Primeiro Sangue", "Derrote seu primeiro mob.", "Combate", "#D9A441", "minecraft:iron_sword", "statistic", "", "", "", "minecraft:mob_kills", 1L, "minecraft:generic.attack_damage", 0.1, "addition");
        addAttributeTitle(snapshot, "controlled_fury", "Fúria Controlada", "Cause 50.000 pontos de dano aos inimigos.", "Combate", "#A84E4E", "minecraft:golden_sword", "statistic", "minecraft:damage_dealt", 50000L, "more_rpg_classes", "rage_modifier", 3.0, "addition");
        addAttributeTitle(snapshot, "deadeye", "Caçador das Distâncias", "Acerte um alvo a pelo menos 15 blocos de distância 100 vezes.", "Armas à Distância", "#B58A42", "minecraft:target", "target_hit_from_distance", "", 100L, "ranged_weapon_api", "damage", 0.25, "addition");
        Map<String, JsonObject> legacy = new LinkedHashMap<>();
        for (JsonElement element : snapshot) if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id")) legacy.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        Map<String, JsonObject> current = new LinkedHashMap<>();
        for (JsonElement element : defaultTitlesArray()) if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id")) current.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        boolean changed = false; JsonArray array = titlesElement.getAsJsonArray();
        // Reached only by a file stamped exactly 9, since the guard above rules out 10 and higher.
        // It also matches a deadeye equal to the current default except for min_distance 0.0, and
        // restores the default.
        if (version >= 9) {
            JsonObject legacyV10 = currentTitleObject(defaultTitlesArray(), "deadeye");
            if (legacyV10 != null) {
                legacyV10 = legacyV10.deepCopy();
                // Overwrites the 15.0 that addAttributeTitle wrote into the default, producing the
                // zero-distance variant to match against.
                legacyV10.getAsJsonObject("requirement").addProperty("min_distance", 0.0);
                changed |= replaceExactBuiltIn(array, loaded, "deadeye", legacyV10, currentTitleObject(defaultTitlesArray(), "deadeye"));
            }
        }
        for (Map.Entry<String, JsonObject> entry : legacy.entrySet()) {
            JsonObject replacement = current.get(entry.getKey());
            if (replacement != null) changed |= replaceExactBuiltIn(array, loaded, entry.getKey(), entry.getValue(), replacement);
        }
        root.addProperty("builtin_titles_version", 10); return changed || version < 10;
    }

    /**
     * Below version 11, repeats the zero-distance deadeye repair for any older file, then stamps
     * 11. Unlike most steps, it also stamps and reports true when the titles array or the default
     * deadeye is missing.
     */
    private static boolean migrateDistanceMinimumSafety(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 11) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) { root.addProperty("builtin_titles_version", 11); return true; }
        JsonObject current = currentTitleObject(defaultTitlesArray(), "deadeye");
        if (current == null) { root.addProperty("builtin_titles_version", 11); return true; }
        JsonObject legacy = current.deepCopy();
        JsonObject requirement = legacy.getAsJsonObject("requirement"); requirement.addProperty("min_distance", 0.0);
        boolean changed = replaceExactBuiltIn(titlesElement.getAsJsonArray(), loaded, "deadeye", legacy, current);
        root.addProperty("builtin_titles_version", 11); return changed || version < 11;
    }

    /**
     * Makes no entry edits. It only raises the version to 12 and reports a change.
     */
    private static boolean migrateAggressiveEnemyDetection(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 12) return false;
        root.addProperty("builtin_titles_version", 12);
        return true;
    }

    /**
     * Below version 8, replaces a flame_savant that exactly matches the older description variant
     * with the current default, then stamps 8.
     */
    private static boolean migrateFlameSavantDescription(JsonObject root, Map<String, TitleDefinition> loaded) {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try { version = root.get("builtin_titles_version").getAsInt(); } catch (RuntimeException ignored) { version = 0; }
        }
        if (version >= 8) return false;
        JsonElement titlesElement = root.get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) return false;
        JsonArray legacySnapshot = new JsonArray();
        addAttributeTitle(legacySnapshot, "flame_savant", "Erudito das Chamas", "Fabrique 16 Cargas de Fogo (Bolas de Fogo) e domine os fundamentos das chamas.", "Magia", "#C85B32", "minecraft:fire_charge", "crafted_item", "minecraft:fire_charge", 16L, "spell_power", "fire", 0.06, "addition");
        JsonObject legacy = legacySnapshot.get(0).getAsJsonObject();
        JsonObject replacement = currentTitleObject(defaultTitlesArray(), "flame_savant");
        boolean changed = false;
        if (replacement != null) changed = replaceExactBuiltIn(titlesElement.getAsJsonArray(), loaded, "flame_savant", legacy, replacement);
        root.addProperty("builtin_titles_version", 8);
        return changed || version < 8;
    }

    /**
     * Below version 12, adds every default id that is absent from loaded into loaded. A copy is
     * appended to the file array only when no entry with that id is already there. Ids already
     * loaded stay as the user has them. Example: a file whose arcane_initiate entry failed to
     * parse keeps the broken entry in the array, but loaded gets the default. load's rewrite is
     * built from loaded, so titles.json then carries the default in its place.
     */
    private static boolean ensureBuiltInTitles(JsonObject root, Map<String, TitleDefinition> loaded) throws IOException {
        int version = 0;
        if (root.has("builtin_titles_version") && !root.get("builtin_titles_version").isJsonNull()) {
            try {
                version = root.get("builtin_titles_version").getAsInt();
            } catch (RuntimeException ignored) {
                version = 0;
            }
        }
        if (version >= BUILT_IN_TITLES_VERSION) {
            return false;
        }

        JsonElement titlesElement = root.get("titles");
        JsonArray array;
        if (titlesElement != null && titlesElement.isJsonArray()) {
            array = titlesElement.getAsJsonArray();
        } else {
            array = new JsonArray();
            root.add("titles", array);
        }

        Set<String> fileIds = new HashSet<>();
        for (JsonElement element : array) {
            // Ids that are JSON null are left out of the file check.
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id") && !element.getAsJsonObject().get("id").isJsonNull()) {
                fileIds.add(element.getAsJsonObject().get("id").getAsString());
            }
        }

        for (JsonElement element : defaultTitlesArray()) {
            if (element == null || !element.isJsonObject()) continue;
            JsonObject defaultTitle = element.getAsJsonObject();
            if (!defaultTitle.has("id")) continue;
            String id = defaultTitle.get("id").getAsString();
            if (loaded.containsKey(id)) continue;

            // A default that fails to parse throws out to load's outer catch.
            TitleDefinition definition = TitleDefinition.fromJson(defaultTitle);
            loaded.put(definition.id, definition);
            if (!fileIds.contains(definition.id)) {
                array.add(defaultTitle.deepCopy());
                fileIds.add(definition.id);
            }
        }

        root.addProperty("builtin_titles_version", BUILT_IN_TITLES_VERSION);
        return true;
    }

    /**
     * Parses tag_titles.json into loaded and returns how many elements it skipped. A non-object
     * root or a missing titles array throws before any entry is added, which sends load into tag
     * recovery.
     */
    private static int loadTagTitles(Map<String, TitleDefinition> loaded) throws IOException {
        String json = Files.readString(TAG_FILE, StandardCharsets.UTF_8);
        JsonElement parsed = GSON.fromJson(json, JsonElement.class);
        if (parsed == null || !parsed.isJsonObject()) {
            throw new JsonParseException("tag_titles.json root must be a JSON object");
        }
        JsonElement titlesElement = parsed.getAsJsonObject().get("titles");
        if (titlesElement == null || !titlesElement.isJsonArray()) {
            throw new JsonParseException("tag_titles.json must contain a 'titles' array");
        }
        int skipped = 0;
        for (JsonElement element : titlesElement.getAsJsonArray()) {
            if (element == null || !element.isJsonObject()) {
                skipped++;
                continue;
            }
            try {
                TitleDefinition definition = TitleDefinition.fromJson(element.getAsJsonObject());
                // Only player_tag titles are accepted from this file. Any other type is skipped
                // and counted like a malformed entry.
                if (!definition.requirement.type.equals("player_tag")) {
                    throw new JsonParseException("Entries in tag_titles.json must use requirement type 'player_tag'");
                }
                // The id may already be in loaded from titles.json or from an earlier tag entry;
                // the existing definition is kept.
                if (loaded.containsKey(definition.id)) {
                    throw new JsonParseException("Duplicate title id: " + definition.id);
                }
                loaded.put(definition.id, definition);
            } catch (RuntimeException exception) {
                skipped++;
                System.err.println("[Adventurer's Titles] Skipping invalid tag title entry: " + exception.getMessage());
            }
        }
        return skipped;
    }

    /**
     * Stamped at 3, the highest tag-step threshold, so a newly written file skips both tag
     * migrations. Overwrites any existing tag file.
     */
    private static void writeDefaultTagTitles() throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("builtin_titles_version", 3);
        root.add("titles", defaultTagTitlesArray());
        Files.writeString(TAG_FILE, GSON.toJson(root), StandardCharsets.UTF_8);
    }

    /**
     * Reads the file again after the tag migrations and loadTagTitles. Every default tag title
     * whose id is not yet in loaded is added to loaded and, if its id is absent from the file,
     * appended there. The file is written only when at least one default was added to loaded.
     * Always returns 0.
     */
    private static int ensureBuiltInTagTitles(Map<String, TitleDefinition> loaded) throws IOException {
        JsonElement parsed = Files.exists(TAG_FILE)
                ? GSON.fromJson(Files.readString(TAG_FILE, StandardCharsets.UTF_8), JsonElement.class)
                : null;
        JsonObject root;
        JsonArray array;
        if (parsed == null || !parsed.isJsonObject() || !parsed.getAsJsonObject().has("titles")
                || !parsed.getAsJsonObject().get("titles").isJsonArray()) {
            root = new JsonObject();
            array = new JsonArray();
            root.add("titles", array);
        } else {
            root = parsed.getAsJsonObject();
            array = root.getAsJsonArray("titles");
        }

        Set<String> fileIds = new HashSet<>();
        for (JsonElement element : array) {
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id")) {
                fileIds.add(element.getAsJsonObject().get("id").getAsString());
            }
        }

        int added = 0;
        Map<String, JsonObject> defaults = defaultTagTitleObjects();
        for (Map.Entry<String, JsonObject> entry : defaults.entrySet()) {
            // A default whose id is already loaded, including one defined in titles.json, is
            // neither loaded again nor appended.
            if (loaded.containsKey(entry.getKey())) continue;
            TitleDefinition definition = TitleDefinition.fromJson(entry.getValue());
            loaded.put(definition.id, definition);
            // Example: a story_void_lord entry with a non-player_tag type was skipped by
            // loadTagTitles, so loaded lacks it. Here the default is loaded, but it is not
            // appended, because the broken entry's id is already in the file.
            if (!fileIds.contains(definition.id)) {
                array.add(entry.getValue());
                fileIds.add(definition.id);
            }
            added++;
        }
        // added counts defaults put into loaded, so the file is written even when every added id
        // already appeared in the file array.
        if (added > 0) {
            Files.writeString(TAG_FILE, GSON.toJson(root), StandardCharsets.UTF_8);
        }
        return 0;
    }

    /**
     * Follows defaultTagTitleObjects insertion order, which is the same order as canonicalOrder in
     * migrateBuiltInTagTitleOrder.
     */
    private static JsonArray defaultTagTitlesArray() {
        JsonArray array = new JsonArray();
        for (JsonObject object : defaultTagTitleObjects().values()) array.add(object);
        return array;
    }

    /**
     * Builds new objects on every call, so callers may insert or edit them without affecting later
     * calls. These objects are also the replacements that migrateBalancedBuiltInTagTitles inserts.
     */
    private static Map<String, JsonObject> defaultTagTitleObjects() {
        Map<String, JsonObject> titles = new LinkedHashMap<>();
        addTagTitle(titles, "story_cells_conqueror", "Conquistador das Células", "Conclua a campanha das Células.", "História", "#78B85A", "minecells:vine_rune", "story_minecells_complete", "minecraft:generic.armor", 0.25, "addition");
        addTagTitle(titles, "story_flame_lord", "Senhor das Chamas", "Conquiste o Nether e seus grandes guardiões.", "História", "#D14B35", "minecraft:flint_and_steel", "story_nether_complete", "minecraft:generic.armor_toughness", 0.25, "addition");
        addTagTitle(titles, "story_celestial_conqueror", "Conquistador Celeste", "Conclua a progressão principal do Aether.", "História", "#69A9E8", "aether:valkyrie_helmet", "story_aether_complete", "minecraft:generic.max_health", 0.5, "addition");
        addTagTitle(titles, "story_twilight_lord", "Senhor do Crepúsculo", "Conclua a jornada da Twilight Forest.", "História", "#8B63B5", "twilightforest:magic_map", "story_twilight_complete", "minecraft:generic.attack_damage", 0.15, "addition");
        addTagTitle(titles, "story_deep_herald", "Arauto das Profundezas", "Conclua a progressão do Otherside.", "História", "#5F79A7", "deeperdarker:warden_helmet", "story_deeperdarker_complete", "minecraft:generic.armor_toughness", 0.25, "addition");
        addTagTitle(titles, "story_frozen_guardian", "Guardião do Mar Congelado", "Conclua a campanha principal do Aquamirae.", "História", "#6FC8D8", "aquamirae:whisper_of_the_abyss", "story_aquamirae_complete", "minecraft:generic.movement_speed", 0.008, "multiply_base");
        addTagTitle(titles, "story_dungeon_master", "Mestre das Masmorras", "Conclua o Labyrinth e o Temple of Duality.", "História", "#C97945", "dungeonnowloading:scepter_of_sealed_chaos", "story_dungeonnowloading_complete", "minecraft:generic.attack_speed", 0.008, "multiply_base");
        addTagTitle(titles, "story_grim_reaper", "Ceifador da Morte", "Derrote o Ceifador Sinistro no desafio opcional.", "História", "#8D4C57", "mca:scythe", "story_mca_grim_reaper", "minecraft:generic.attack_damage", 0.15, "addition");
        addTagTitle(titles, "story_five_paths", "Conquistador dos Cinco Caminhos", "Conclua os grandes caminhos que antecedem o End.", "História", "#D7A83D", "minecells:kings_crest_flag", "story_realms_complete", "minecraft:generic.max_health", 0.5, "addition");
        // A null attribute gives this title an empty attribute list; the amount passed is then not
        // written.
        addTagTitle(titles, "story_void_explorer", "Explorador do Vazio", "Alcance uma End City nas Ilhas Externas.", "História", "#9B7CC4", "minecraft:shulker_shell", "story_end_city", null, 0.0, "addition");
        addTagTitle(titles, "story_draconian_bane", "Algoz Draconiano", "Derrote o Draconian Swarm.", "História", "#B84A79", "saintsdragons:draconian_controller", "story_saintsdragons_draconian_swarm", "minecraft:generic.attack_damage", 0.15, "addition");
        addTagTitle(titles, "story_interstellar", "Viajante Interestelar", "Alcance Glacio e conclua o grande marco da exploração espacial.", "História", "#63C4D2", "ad_astra:glacio_globe", "story_space_glacio", "minecraft:generic.movement_speed", 0.008, "multiply_base");
        addTagTitle(titles, "story_dragonforger", "Forjador Dracônico", "Produza seu primeiro Dragonsteel.", "História", "#D77B3E", "iceandfire:dragonsteel_fire_ingot", "story_dragonsteel", "minecraft:generic.armor_toughness", 0.25, "addition");
        addTagTitle(titles, "story_endgame_master", "Mestre do Endgame", "Libere o arsenal definitivo e entre na progressão final.", "História", "#A68C72", "iceandfire:dragonsteel_fire_sword", "endgame_gear_unlocked", "minecraft:generic.luck", 0.25, "addition");
        addTagTitle(titles, "story_eye_of_void", "Olho do Abismo", "Derrote The Eye e atravesse sua provação.", "História", "#5C6EA6", "minecraft:dragon_egg", "story_endgame_the_eye", null, 0.0, "addition");
        addTagTitle(titles, "story_void_lord", "Senhor do Vazio", "Derrote o Void Shadow.", "História", "#4B3470", "voidz:void_portal", "story_endgame_void_shadow", "minecraft:generic.max_health", 0.5, "addition");
        addTagTitle(titles, "story_journey_legend", "Lenda da Jornada", "Conclua a história principal do zHuntersRPG.", "História", "#F0C75E", "minecraft:nether_star", "story_endgame_complete", "minecraft:generic.attack_damage", 0.3, "addition");
        return titles;
    }

    /**
     * Every tag title requires its single tag with count 1 and has no item rewards. A later call
     * with the same id replaces the earlier entry in the map.
     */
    private static void addTagTitle(Map<String, JsonObject> titles, String id, String title, String description, String category, String color, String icon, String tag, String attribute, double amount, String operation) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("title", title);
        entry.addProperty("description", description);
        entry.addProperty("category", category);
        entry.addProperty("color", color);
        entry.addProperty("icon", icon);
        JsonObject requirement = new JsonObject();
        requirement.addProperty("type", "player_tag");
        requirement.addProperty("tag", tag);
        requirement.addProperty("count", 1L);
        entry.add("requirement", requirement);
        JsonObject reward = new JsonObject();
        JsonArray attributes = new JsonArray();
        // A null or empty attribute leaves the attribute list empty, and amount and operation are
        // then not used.
        if (attribute != null && !attribute.isEmpty()) {
            JsonObject value = new JsonObject();
            value.addProperty("attribute", attribute);
            value.addProperty("amount", amount);
            value.addProperty("operation", operation);
            attributes.add(value);
        }
        reward.add("attributes", attributes);
        reward.add("items", new JsonArray());
        entry.add("reward", reward);
        titles.put(id, entry);
    }

    /**
     * Uses the same backup naming as titles.json: tag_titles.json.broken, then .broken.1,
     * .broken.2 and so on. The replacement is the default tag file at tag version 3. If the move
     * or the write fails, only a message is printed.
     */
    private static void recoverInvalidTagConfiguration() {
        if (!Files.exists(TAG_FILE)) return;
        try {
            Path backup = DIRECTORY.resolve("tag_titles.json.broken");
            int suffix = 1;
            while (Files.exists(backup)) backup = DIRECTORY.resolve("tag_titles.json.broken." + suffix++);
            Files.move(TAG_FILE, backup);
            writeDefaultTagTitles();
            System.err.println("[Adventurer's Titles] Invalid tag_titles.json was backed up to "
                    + backup.getFileName() + " and replaced with the default tag-title configuration.");
        } catch (IOException exception) {
            System.err.println("[Adventurer's Titles] Could not replace invalid tag_titles.json: " + exception.getMessage());
        }
    }

    /**
     * Produces JSON identical to the team_member entry that addDefault builds in
     * defaultTitlesArray: a team_membership requirement with count 1 and empty attribute and item
     * lists.
     */
    private static JsonObject defaultTeamMemberTitle() {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "team_member");
        entry.addProperty("title", "Membro de Equipe");
        entry.addProperty("description", "Crie ou entre em uma equipe. Ao equipar este título, o nome da equipe será exibido.");
        entry.addProperty("category", "Social");
        entry.addProperty("color", "#55C7FF");
        entry.addProperty("icon", "minecraft:player_head");

        JsonObject requirement = new JsonObject();
        requirement.addProperty("type", "team_membership");
        requirement.addProperty("count", 1L);
        entry.add("requirement", requirement);

        JsonObject reward = new JsonObject();
        reward.add("attributes", new JsonArray());
        reward.add("items", new JsonArray());
        entry.add("reward", reward);
        return entry;
    }

    /**
     * Root object for a brand-new titles.json, already at the current version so no migration
     * applies to it.
     */
    private static JsonObject defaultJson() {
        JsonObject root = new JsonObject();
        root.addProperty("builtin_titles_version", BUILT_IN_TITLES_VERSION);
        root.add("titles", defaultTitlesArray());
        return root;
    }

    /**
     * The default catalogue in file order, built fresh on each call. Migrations can therefore
     * copy, compare and look up entries without sharing objects with the file tree. These objects
     * are the replacements every migration inserts and, through descriptionVariant and the
     * zero-distance copies, the base of several legacy snapshots. Changing a field here changes
     * which file entries those snapshots match.
     */
    private static JsonArray defaultTitlesArray() {
        JsonArray titles = new JsonArray();
        addDefault(titles, "team_member", "Membro de Equipe", "Crie ou entre em uma equipe. Ao equipar este título, o nome da equipe será exibido.", "Social", "#55C7FF", "minecraft:player_head", "team_membership", "", "", "", "", 1L, "", 0.0, "addition");
        addDefault(titles, "first_blood", "Primeiro Sangue", "Derrote seu primeiro inimigo agressivo.", "Combate", "#D9A441", "minecraft:iron_sword", "hostile_kill", "", "", "", "", 1L, "minecraft:generic.attack_damage", 0.1, "addition");
        addDefault(titles, "zombie_hunter", "Caçador de Zumbis", "Derrote 300 zumbis.", "Combate", "#C7C7C7", "minecraft:rotten_flesh", "kill_entity", "minecraft:zombie", "", "", "", 300L, "minecraft:generic.attack_damage", 0.3, "addition");
        addDefault(titles, "skeleton_slayer", "Ceifador de Ossos", "Derrote 100 esqueletos e endureça-se contra suas saraivadas.", "Combate", "#F5F5F5", "minecraft:bone", "kill_entity", "minecraft:skeleton", "", "", "", 100L, "minecraft:generic.armor", 0.3, "addition");
        addDefault(titles, "spider_exterminator", "Exterminador de Aranhas", "Derrote 100 aranhas.", "Combate", "#7A4E38", "minecraft:spider_eye", "kill_entity", "minecraft:spider", "", "", "", 100L, "minecraft:generic.movement_speed", 0.008, "multiply_base");
        // Routed through addAttributeTitleWithDimension so the mined_block requirement carries
        // both the block and a dimension restriction.
        addAttributeTitleWithDimension(titles, "nether_explorer", "Escavador Infernal", "Extraia 2.500 blocos de Netherrack do Nether.", "Exploração", "#B63B2E", "minecraft:netherrack", "mined_block", "minecraft:netherrack", "minecraft:the_nether", 2500L, "puffish_attributes", "pickaxe_speed", 0.5, "addition");
        addDefault(titles, "veteran_adventurer", "Aventureiro Veterano", "Permaneça no mundo por 3 dias de tempo de jogo.", "Veteranos", "#6F4E37", "minecraft:compass", "statistic", "", "", "", "minecraft:play_time", 72000L, "minecraft:generic.max_health", 0.75, "addition");
        addDefault(titles, "seasoned_traveler", "Viajante Experiente", "Caminhe 25.000 blocos.", "Exploração", "#4C8A5A", "minecraft:leather_boots", "statistic", "", "", "", "minecraft:walk_one_cm", 2500000L, "minecraft:generic.movement_speed", 0.012, "multiply_base");
        addDefault(titles, "dragon_slayer", "Saqueador de Relíquias", "Saqueie 100 contêineres de loot gerados, sem saquear o mesmo novamente.", "Exploração", "#A77A39", "minecraft:chest", "unique_loot_container", "", "", "", "", 100L, "minecraft:generic.luck", 0.5, "addition");

        addAttributeTitle(titles, "blade_adept", "Adepto da Lâmina", "Forje sua primeira espada de ferro.", "Combate", "#B46B45", "minecraft:iron_sword", "crafted_item", "minecraft:iron_sword", 1L, "puffish_attributes", "sword_damage", 0.25, "addition");
        addAttributeTitle(titles, "unyielding_vigor", "Vigor Inabalável", "Acumule 5.000 pontos de dano recebido ao longo da jornada.", "Veteranos", "#5A7F4A", "minecraft:golden_apple", "statistic", "minecraft:damage_taken", 5000L, "puffish_attributes", "stamina", 0.5, "addition");
        addAttributeTitle(titles, "arcane_initiate", "Iniciado Arcano", "Crie sua primeira Mesa de Encantamentos.", "Magia", "#7C5AB8", "minecraft:enchanting_table", "crafted_item", "minecraft:enchanting_table", 1L, "spell_power", "arcane", 0.04, "addition");
        addAttributeTitle(titles, "flame_savant", "Erudito das Chamas", "Fabrique 16 Bolas de Fogo e domine os fundamentos das chamas.", "Magia", "#C85B32", "minecraft:fire_charge", "crafted_item", "minecraft:fire_charge", 16L, "spell_power", "fire", 0.06, "addition");
        addAttributeTitle(titles, "controlled_fury", "Fúria Controlada", "Cause 5.000 pontos de dano aos inimigos agressivos.", "Combate", "#A84E4E", "minecraft:golden_sword", "hostile_damage", "", 50000L, "more_rpg_classes", "rage_modifier", 3.0, "addition");
        addAttributeTitle(titles, "blood_hunter", "Caçador Sanguinário", "Derrote 150 Husk e aprenda a sobreviver em ambientes hostis.", "Combate", "#8D3F4C", "minecraft:rotten_flesh", "kill_entity", "minecraft:husk", 150L, "more_rpg_classes", "lifesteal_modifier", 2.0, "addition");
        addAttributeTitle(titles, "armor_breaker", "Quebrador de Armaduras", "Derrote 25 Golems de Ferro.", "Combate", "#7A7A7A", "minecraft:iron_pickaxe", "kill_entity", "minecraft:iron_golem", 25L, "more_rpg_classes", "armor_piercing", 2.0, "addition");
        addAttributeTitle(titles, "projectile_master", "Mestre dos Projéteis", "Fabrique seu primeiro arco.", "Armas à Distância", "#5D8A59", "minecraft:bow", "crafted_item", "minecraft:bow", 1L, "projectile_damage", "generic", 0.2, "addition");
        addAttributeTitle(titles, "swift_draw", "Saque Veloz", "Fabrique sua primeira besta.", "Armas à Distância", "#5D79A6", "minecraft:crossbow", "crafted_item", "minecraft:crossbow", 1L, "ranged_weapon_api", "haste", 4.0, "addition");
        // For projectile_hit_from_distance with an empty value, addAttributeTitle adds
        // min_distance 15.0 and no stat key.
        addAttributeTitle(titles, "deadeye", "Caçador das Distâncias", "Acerte um alvo a pelo menos 15 blocos de distância 100 vezes.", "Armas à Distância", "#B58A42", "minecraft:target", "projectile_hit_from_distance", "", 100L, "ranged_weapon_api", "damage", 0.25, "addition");
        addAttributeTitle(titles, "swift_arrow", "Flecha Veloz", "Fabrique 128 flechas para dominar seus disparos.", "Armas à Distância", "#4E8B9E", "minecraft:arrow", "crafted_item", "minecraft:arrow", 128L, "ranged_weapon_api", "velocity", 0.05, "addition");
        return titles;
    }

    /**
     * Like addAttributeTitle but with a dimension field. The block key is written only for
     * mined_block, while dimension is written for every type, even when the value passed is empty.
     */
    private static void addAttributeTitleWithDimension(JsonArray titles, String id, String title, String description, String category, String color, String icon, String requirementType, String requirementValue, String dimension, long count, String mod, String attribute, double amount, String operation) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("title", title);
        entry.addProperty("description", description);
        entry.addProperty("category", category);
        entry.addProperty("color", color);
        entry.addProperty("icon", icon);
        JsonObject requirement = new JsonObject();
        requirement.addProperty("type", requirementType);
        if ("mined_block".equals(requirementType)) requirement.addProperty("block", requirementValue);
        requirement.addProperty("dimension", dimension);
        requirement.addProperty("count", count);
        entry.add("requirement", requirement);
        JsonArray attributes = new JsonArray();
        addAttributeEntry(attributes, mod, attribute, amount, operation);
        JsonObject reward = new JsonObject();
        reward.add("attributes", attributes);
        reward.add("items", new JsonArray());
        entry.add("reward", reward);
        titles.add(entry);
    }

    /**
     * Places requirementValue by type: kill_entity under entity; crafted_item and used_item under
     * item; statistic under stat. The two distance types get an optional stat plus min_distance
     * 15.0. Any other type gets only type and count. The first attribute always comes from the
     * fixed parameters.
     */
    private static void addAttributeTitle(JsonArray titles, String id, String title, String description, String category, String color, String icon, String requirementType, String requirementValue, long count, String mod, String attribute, double amount, String operation, Object... extraAttributes) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("title", title);
        entry.addProperty("description", description);
        entry.addProperty("category", category);
        entry.addProperty("color", color);
        entry.addProperty("icon", icon);
        JsonObject requirement = new JsonObject();
        requirement.addProperty("type", requirementType);
        if ("kill_entity".equals(requirementType)) {
            requirement.addProperty("entity", requirementValue);
        } else if ("crafted_item".equals(requirementType)) {
            requirement.addProperty("item", requirementValue);
        } else if ("statistic".equals(requirementType)) {
            requirement.addProperty("stat", requirementValue);
        } else if ("used_item".equals(requirementType)) {
            requirement.addProperty("item", requirementValue);
        } else if ("target_hit_from_distance".equals(requirementType) || "projectile_hit_from_distance".equals(requirementType)) {
            if (!requirementValue.isEmpty()) requirement.addProperty("stat", requirementValue);
            requirement.addProperty("min_distance", 15.0);
        }
        requirement.addProperty("count", count);
        entry.add("requirement", requirement);
        JsonArray attributes = new JsonArray();
        addAttributeEntry(attributes, mod, attribute, amount, operation);
        // Extra attributes are read in groups of four: mod, attribute, a Number amount, and
        // operation. A trailing group shorter than four is ignored. Example: distance_hunter's
        // four extras add exactly one more attribute. A non-Number in the third slot throws
        // ClassCastException.
        for (int i = 0; i + 3 < extraAttributes.length; i += 4) addAttributeEntry(attributes, String.valueOf(extraAttributes[i]), String.valueOf(extraAttributes[i + 1]), ((Number) extraAttributes[i + 2]).doubleValue(), String.valueOf(extraAttributes[i + 3]));
        JsonObject reward = new JsonObject();
        reward.add("attributes", attributes);
        reward.add("items", new JsonArray());
        entry.add("reward", reward);
        titles.add(entry);
    }

    /**
     * Always writes "mod", even when empty. This is why entries from these helpers differ from
     * addDefault entries, which have no mod key.
     */
    private static void addAttributeEntry(JsonArray attributes, String mod, String attribute, double amount, String operation) {
        JsonObject value = new JsonObject();
        value.addProperty("mod", mod);
        value.addProperty("attribute", attribute);
        value.addProperty("amount", amount);
        value.addProperty("operation", operation);
        attributes.add(value);
    }

    /**
     * Used only for legacy snapshots of story-format titles. The requirement is always player_tag
     * with one tag and count 1.
     */
    private static void addDefaultTagRequirement(JsonArray titles, String id, String title, String description, String category, String color, String icon, String tag, String attribute) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("title", title);
        entry.addProperty("description", description);
        entry.addProperty("category", category);
        entry.addProperty("color", color);
        entry.addProperty("icon", icon);
        JsonObject requirement = new JsonObject();
        requirement.addProperty("type", "player_tag");
        requirement.addProperty("tag", tag);
        requirement.addProperty("count", 1L);
        entry.add("requirement", requirement);
        JsonObject reward = new JsonObject();
        JsonArray attributes = new JsonArray();
        if (!attribute.isEmpty()) {
            JsonObject value = new JsonObject();
            value.addProperty("attribute", attribute);
            // The amount follows the attribute id: 3.0 for attack damage and 0.0 for anything
            // else. Example: dragon_slayer's snapshot gets attack damage 3.0.
            value.addProperty("amount", attribute.equals("minecraft:generic.attack_damage") ? 3.0 : 0.0);
            value.addProperty("operation", "addition");
            attributes.add(value);
        }
        reward.add("attributes", attributes);
        reward.add("items", new JsonArray());
        entry.add("reward", reward);
        titles.add(entry);
    }

    /**
     * Requirement keys are written only for non-empty values, and count is always written. This
     * helper never writes block, item, tag or min_distance. An empty attribute gives an empty
     * attribute list, and attributes never carry a "mod" key.
     */
    private static void addDefault(JsonArray titles, String id, String title, String description, String category, String color, String icon, String type, String entity, String advancement, String dimension, String stat, long count, String attribute, double amount, String operation) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("title", title);
        entry.addProperty("description", description);
        entry.addProperty("category", category);
        entry.addProperty("color", color);
        entry.addProperty("icon", icon);

        JsonObject requirement = new JsonObject();
        requirement.addProperty("type", type);
        if (!entity.isEmpty()) requirement.addProperty("entity", entity);
        if (!advancement.isEmpty()) requirement.addProperty("advancement", advancement);
        if (!dimension.isEmpty()) requirement.addProperty("dimension", dimension);
        if (!stat.isEmpty()) requirement.addProperty("stat", stat);
        requirement.addProperty("count", count);
        entry.add("requirement", requirement);

        JsonObject reward = new JsonObject();
        JsonArray attributes = new JsonArray();
        if (!attribute.isEmpty()) {
            JsonObject attributeEntry = new JsonObject();
            attributeEntry.addProperty("attribute", attribute);
            attributeEntry.addProperty("amount", amount);
            attributeEntry.addProperty("operation", operation);
            attributes.add(attributeEntry);
        }
        reward.add("attributes", attributes);
        reward.add("items", new JsonArray());
        entry.add("reward", reward);
        titles.add(entry);
    }

    /**
     * Fallback used only when load fails with TITLES still empty. Each default that fails to parse
     * is reported and left out, so the result can be partial or empty.
     */
    private static Map<String, TitleDefinition> defaultTitles() {
        Map<String, TitleDefinition> result = new LinkedHashMap<>();
        JsonArray array = defaultTitlesArray();
        for (JsonElement element : array) {
            try {
                if (!element.isJsonObject()) continue;
                TitleDefinition definition = TitleDefinition.fromJson(element.getAsJsonObject());
                result.put(definition.id, definition);
            } catch (RuntimeException exception) {
                System.err.println("[Adventurer's Titles] Failed to create a default title: " + exception.getMessage());
            }
        }
        return result;
    }

    /**
     * Writes the help text only when README.txt does not exist; an existing README is never
     * replaced.
     */
    private static void writeReadme() throws IOException {
        if (!Files.exists(README)) {
            String text = """
                    Adventurer's Titles configuration

                    Edit titles.json to add normal achievements and rewards.
                    Requirement types: kill_entity, advancement, statistic, used_item, mined_block, crafted_item, target_hit_from_distance, projectile_hit_from_distance, hostile_kill, hostile_damage, unique_loot_container, dimension_visit, team_membership, player_tag.
                    Tag-based story titles live in tag_titles.json so FTB Quests/KubeJS can unlock them by giving the player a command tag.
                    Example player_tag requirement: { "type": "player_tag", "tag": "zhunters_story_first_boss", "count": 1 }.
                    For multiple tags use "tags": ["tag_one", "tag_two"] and "match": "all" or "any".
                    The title is unlocked the first time the tag is detected, even if the tag already existed before this mod was installed.
                    Once unlocked, the title stays unlocked as a permanent achievement; removing the tag later does not remove the title or change its progress from completed to incomplete.
                    Item rewards use reward.items, for example: { "item": "minecraft:diamond", "count": 3 }. Item rewards are claimed only once and are not refunded by an administrator reset.
                    Administrator reset commands: /adtitles reset <player> and /adtitles reset-all. Resets clear the mod's achievement progress but do not refund item rewards already claimed.
                    Optional attribute mods: puffish_attributes, spell_power, more_rpg_classes, projectile_damage and ranged_weapon_api.
                    For these mods you may use a full attribute id, e.g. "puffish_attributes:melee_damage", or use "mod": "puffish_attributes" with "attribute": "melee_damage".
                    Known mod aliases: ranged_weapon_api uses the ranged_weapon namespace; more_rpg_classes uses the more_rpg_classes namespace.
                    Optional attribute rewards are ignored when their provider mod is not installed; normal Adventures-Titles behavior continues unchanged.
                    For mined_block requirements, the optional "dimension" field restricts the tracked mining to that dimension.
                    For target_hit_from_distance requirements, "min_distance" is the minimum shooter-to-target distance in blocks.
                    The built-in titles use a one-time versioned merge: new built-in titles are added to an existing titles.json by ID without overwriting existing entries.
                    Use /adtitles reload after editing either configuration file.
                    """;
            // The text block uses \n line breaks; replace converts them to the platform's line
            // separator before writing.
            Files.writeString(README, text.replace("\n", System.lineSeparator()), StandardCharsets.UTF_8);
        }
    }
}
