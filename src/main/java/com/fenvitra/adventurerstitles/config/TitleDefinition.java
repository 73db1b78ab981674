/*
 * Parses one title entry from a JSON object into a definition with display text, category, colour,
 * icon id, one Requirement describing what unlocks it and a Reward listing attribute bonuses and
 * item grants. TitleDefinition.fromJson drives the parse and calls Requirement.fromJson and
 * Reward.fromJson for the nested objects. Validation failures are thrown as JsonParseException, so
 * one bad field rejects the whole title. Every field is final, the lists are copied into read-only
 * lists, and attribute ids are resolved on demand through AttributeCompatibility.
 */
package com.fenvitra.adventurerstitles.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TitleDefinition {
    public final String id;
    public final String title;
    public final String description;
    public final String category;
    /**
     * Holds 24-bit RGB as produced by parseColor, e.g. "#D9A441" gives 0xD9A441 (14263361); six
     * hex digits never set the top byte.
     */
    public final int color;
    public final String icon;
    public final Requirement requirement;
    public final Reward reward;

    public TitleDefinition(String id, String title, String description, String category, int color, String icon, Requirement requirement, Reward reward) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category = category;
        this.color = color;
        this.icon = icon;
        this.requirement = requirement;
        this.reward = reward;
    }

    /**
     * Reads a title, applying defaults for optional fields; requirement and reward
     * parsing and validation are delegated to Requirement and Reward.
     */
    public static TitleDefinition fromJson(JsonObject object) {
        // Only id and title are mandatory and every other top-level field gets a default. A
        // missing requirement reaches Requirement.fromJson as null and is rejected there.
        String id = requireString(object, "id");
        String title = requireString(object, "title");
        String description = object.has("description") ? object.get("description").getAsString() : "";
        String category = object.has("category") ? object.get("category").getAsString() : "Geral";
        int color = parseColor(object.has("color") ? object.get("color").getAsString() : "#D9A441");
        String icon = object.has("icon") ? object.get("icon").getAsString() : "minecraft:gold_nugget";
        Requirement requirement = Requirement.fromJson(object.getAsJsonObject("requirement"));
        // An absent reward is parsed from an empty object, so the title still gets a Reward whose
        // two lists are empty.
        Reward reward = Reward.fromJson(object.has("reward") ? object.getAsJsonObject("reward") : new JsonObject());
        return new TitleDefinition(id, title, description, category, color, icon, requirement, reward);
    }

    private static String requireString(JsonObject object, String name) {
        // A key that is present with a JSON null value counts as missing, so the error names the
        // field.
        if (!object.has(name) || object.get(name).isJsonNull()) {
            throw new JsonParseException("Missing required field: " + name);
        }
        return object.get(name).getAsString();
    }

    private static int parseColor(String value) {
        // Only one leading '#' is stripped and exactly six characters must remain, so "D9A441" and
        // "#D9A441" both give 0xD9A441, while "#FFF" fails on its length.
        String clean = value.startsWith("#") ? value.substring(1) : value;
        if (clean.length() != 6) throw new JsonParseException("Color must be a 6 digit hex value");
        try {
            return Integer.parseInt(clean, 16);
        } catch (NumberFormatException exception) {
            throw new JsonParseException("Invalid color: " + value);
        }
    }

    public static final class Requirement {
        public final String type;
        public final String entity;
        public final String advancement;
        public final String dimension;
        public final String stat;
        public final String block;
        public final String item;
        /**
         * Filled from the single 'tag' field first, then from 'tags', with entries trimmed, blanks
         * dropped and duplicates kept out. It may be empty for any type other than player_tag.
         */
        public final List<String> tags;
        /** "any" (default) or "all": how the tags have to match. */
        public final String tagMatch;
        public final long count;
        /** Minimum distance for the requirement; never negative. */
        public final double minDistance;

        private Requirement(String type, String entity, String advancement, String dimension, String stat, String block, String item, List<String> tags, String tagMatch, long count, double minDistance) {
            this.type = type;
            this.entity = entity;
            this.advancement = advancement;
            this.dimension = dimension;
            this.stat = stat;
            this.block = block;
            this.item = item;
            // Copied and wrapped read-only, so later changes to the list passed in cannot reach
            // the definition.
            this.tags = Collections.unmodifiableList(new ArrayList<>(tags));
            this.tagMatch = tagMatch;
            this.count = count;
            this.minDistance = minDistance;
        }

        public static Requirement fromJson(JsonObject object) {
            if (object == null) throw new JsonParseException("Missing requirement");
            String type = requireString(object, "type");
            String entity = object.has("entity") ? object.get("entity").getAsString() : "";
            String advancement = object.has("advancement") ? object.get("advancement").getAsString() : "";
            String dimension = object.has("dimension") ? object.get("dimension").getAsString() : "";
            String stat = object.has("stat") ? object.get("stat").getAsString() : "";
            String block = object.has("block") ? object.get("block").getAsString() : "";
            String item = object.has("item") ? object.get("item").getAsString() : "";
            List<String> tags = new ArrayList<>();
            // The single tag needs no duplicate check because the list is still empty at this
            // point.
            if (object.has("tag") && !object.get("tag").isJsonNull()) {
                String tag = object.get("tag").getAsString().trim();
                if (!tag.isEmpty()) tags.add(tag);
            }
            // Array entries are skipped when blank or already present, so tag "a" with tags ["a",
            // " b ", ""] yields [a, b]. A 'tags' value that is not an array is ignored.
            if (object.has("tags") && object.get("tags").isJsonArray()) {
                for (JsonElement element : object.getAsJsonArray("tags")) {
                    if (element.isJsonNull()) continue;
                    String tag = element.getAsString().trim();
                    if (!tag.isEmpty() && !tags.contains(tag)) tags.add(tag);
                }
            }
            // match is trimmed and lower-cased, so " ALL " becomes "all"; any other value rejects
            // the whole title.
            String tagMatch = object.has("match") ? object.get("match").getAsString().trim().toLowerCase() : "any";
            if (!tagMatch.equals("any") && !tagMatch.equals("all")) {
                throw new JsonParseException("Requirement 'match' must be 'any' or 'all'");
            }
            if (type.equals("player_tag") && tags.isEmpty()) {
                throw new JsonParseException("player_tag requirements need a 'tag' or non-empty 'tags' array");
            }
            // count defaults to 1 and min_distance to 0, and the two checks keep count at 1 or
            // more and minDistance non-negative.
            long count = object.has("count") ? object.get("count").getAsLong() : 1L;
            if (count < 1) throw new JsonParseException("Requirement count must be at least 1");
            double minDistance = object.has("min_distance") ? object.get("min_distance").getAsDouble() : 0.0D;
            if (minDistance < 0.0D) throw new JsonParseException("Requirement min_distance cannot be negative");
            return new Requirement(type, entity, advancement, dimension, stat, block, item, tags, tagMatch, count, minDistance);
        }
    }

    /**
     * mod holds the trimmed 'mod' value, or "" when it is absent or null; attribute keeps the id
     * exactly as written.
     */
    public record AttributeReward(String mod, String attribute, double amount, String operation) {
        /** The attribute id after applying the bare-name shortcut (see AttributeCompatibility). */
        public String resolvedAttribute() {
            // With mod "ranged_weapon_api" and attribute "speed" this gives "ranged_weapon:speed",
            // while an id that already contains ':' is returned unchanged whatever mod says.
            return AttributeCompatibility.resolveAttributeId(mod, attribute);
        }
    }

    public record ItemReward(String item, int count) {}

    public static final class Reward {
        public final List<AttributeReward> attributes;
        public final List<ItemReward> items;

        private Reward(List<AttributeReward> attributes, List<ItemReward> items) {
            this.attributes = Collections.unmodifiableList(new ArrayList<>(attributes));
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
        }

        public static Reward fromJson(JsonObject object) {
            List<AttributeReward> attributes = new ArrayList<>();
            // A missing or non-array 'attributes' is treated as an empty array, and each element
            // must carry an 'attribute' string.
            JsonArray attrArray = object.has("attributes") && object.get("attributes").isJsonArray() ? object.getAsJsonArray("attributes") : new JsonArray();
            for (JsonElement element : attrArray) {
                JsonObject attr = element.getAsJsonObject();
                String id = requireString(attr, "attribute");
                String mod = attr.has("mod") && !attr.get("mod").isJsonNull() ? attr.get("mod").getAsString().trim() : "";
                // amount defaults to 0 and operation to "addition"; neither is range- or
                // value-checked here.
                double amount = attr.has("amount") ? attr.get("amount").getAsDouble() : 0.0D;
                String operation = attr.has("operation") ? attr.get("operation").getAsString() : "addition";
                attributes.add(new AttributeReward(mod, id, amount, operation));
            }
            List<ItemReward> items = new ArrayList<>();
            // 'items' follows the same rule: absent or not an array means no item rewards.
            JsonArray itemArray = object.has("items") && object.get("items").isJsonArray() ? object.getAsJsonArray("items") : new JsonArray();
            for (JsonElement element : itemArray) {
                JsonObject item = element.getAsJsonObject();
                String itemId = requireString(item, "item");
                int count = item.has("count") ? item.get("count").getAsInt() : 1;
                // count defaults to 1, and any value outside 1..2304 inclusive rejects the whole
                // title.
                if (count < 1 || count > 2304) throw new JsonParseException("Item reward count must be between 1 and 2304");
                items.add(new ItemReward(itemId, count));
            }
            return new Reward(attributes, items);
        }
    }
}
