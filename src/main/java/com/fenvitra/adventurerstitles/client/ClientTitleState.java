/*
 * Holds the client's copy of server data in static tables. These are the title definitions from
 * the config packet; the local player's progress, unlocks and selected title; and each known
 * player's title id with its display name. The networking receivers fill it through the apply and
 * set methods on the client thread. The chat formatter and the world renderer read it back.
 */
package com.fenvitra.adventurerstitles.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenvitra.adventurerstitles.config.TitleDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ClientTitleState {
    private static final Gson GSON = new Gson();
    private static final Map<String, TitleDefinition> DEFINITIONS = new LinkedHashMap<>();
    private static final Map<String, Long> PROGRESS = new HashMap<>();
    private static final Set<String> UNLOCKED = new HashSet<>();
    private static final Map<UUID, String> PLAYER_TITLES = new HashMap<>();
    private static final Map<UUID, String> PLAYER_TITLE_DISPLAY_NAMES = new HashMap<>();
    private static String selected = "";
    private static boolean teamTitleUsable;

    private ClientTitleState() {
    }

    /**
     * The new table is built completely before the old one is cleared, so an exception from
     * TitleDefinition.fromJson leaves the previous definitions in place. A null root, or one
     * without titles, clears them. For a duplicate id, the later definition is kept at the earlier
     * one's position.
     */
    public static void applyConfig(String json) {
        JsonObject root = GSON.fromJson(json, JsonObject.class);
        Map<String, TitleDefinition> next = new LinkedHashMap<>();
        if (root != null && root.has("titles")) {
            for (JsonElement element : root.getAsJsonArray("titles")) {
                TitleDefinition definition = TitleDefinition.fromJson(element.getAsJsonObject());
                next.put(definition.id, definition);
            }
        }
        DEFINITIONS.clear();
        DEFINITIONS.putAll(next);
    }

    /**
     * Replaces progress and unlocks wholesale instead of merging them, so ids absent from the
     * packet read as 0 and locked.
     */
    public static void applyState(String newSelected, boolean newTeamTitleUsable, Map<String, Long> progress, Set<String> unlocked) {
        selected = newSelected == null ? "" : newSelected;
        teamTitleUsable = newTeamTitleUsable;
        PROGRESS.clear();
        PROGRESS.putAll(progress);
        UNLOCKED.clear();
        UNLOCKED.addAll(unlocked);
    }

    /**
     * Both per-player maps are updated together, so a player has a display name exactly when they
     * have a title id.
     */
    public static void setPlayerTitle(UUID uuid, String titleId, String displayName) {
        if (titleId == null || titleId.isEmpty()) {
            PLAYER_TITLES.remove(uuid);
            PLAYER_TITLE_DISPLAY_NAMES.remove(uuid);
        } else {
            PLAYER_TITLES.put(uuid, titleId);
            PLAYER_TITLE_DISPLAY_NAMES.put(uuid, displayName == null ? "" : displayName);
        }
    }

    public static List<TitleDefinition> definitions() {
        return new ArrayList<>(DEFINITIONS.values());
    }

    public static TitleDefinition definition(String id) {
        return DEFINITIONS.get(id);
    }

    public static long progress(String id) {
        return PROGRESS.getOrDefault(id, 0L);
    }

    public static boolean unlocked(String id) {
        return UNLOCKED.contains(id);
    }

    public static boolean teamTitleUsable() {
        return teamTitleUsable;
    }

    public static boolean equipped(String id) {
        return selected.equals(id);
    }

    public static String selected() {
        return selected;
    }

    /**
     * Returns an empty string, never null, for a player with no entry.
     */
    public static String titleFor(UUID uuid) {
        return PLAYER_TITLES.getOrDefault(uuid, "");
    }

    public static String displayTitleFor(UUID uuid, TitleDefinition definition) {
        if (definition == null) {
            return "";
        }
        // team_member titles show the per-player display name from setPlayerTitle; any other title
        // shows the definition's own text.
        if ("team_member".equals(definition.id)) {
            return PLAYER_TITLE_DISPLAY_NAMES.getOrDefault(uuid, "");
        }
        return definition.title;
    }
}
