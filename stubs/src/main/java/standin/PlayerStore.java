// Stand-in game: each player's dimension, tags, statistics, advancements and inventory, kept in world/playerdata.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3448;
import net.minecraft.class_3468;
import net.minecraft.class_7923;

public final class PlayerStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path directory;

    public PlayerStore(Path directory) {
        this.directory = directory;
    }

    private Path file(class_3222 player) {
        // Tags, statistics, advancements and inventory share one JSON file per UUID, unlike the
        // game, which keeps NBT in playerdata/<uuid>.dat and statistics and advancements in
        // separate JSON files under stats and advancements.
        return directory.resolve(player.method_5667() + ".json");
    }

    /** The saved dimension, or null for a player who never played here. */
    public String load(class_3222 player) {
        Path file = file(player);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement tag : root.getAsJsonArray("tags")) {
                player.method_5752().add(tag.getAsString());
            }
            for (JsonElement advancement : root.getAsJsonArray("advancements")) {
                player.method_14236().standinDone().add(new class_2960(advancement.getAsString()));
            }
            JsonObject stats = root.getAsJsonObject("stats");
            for (class_3448<?> type : class_3468.standinTypes()) {
                JsonObject values = stats.getAsJsonObject(type.standinId());
                if (values == null) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                    class_3445<?> stat = type.standinById(new class_2960(entry.getKey()));
                    if (stat != null) {
                        player.method_14248().standinIncrease(stat, entry.getValue().getAsInt());
                    }
                }
            }
            List<class_1799> slots = player.method_31548().standinSlots();
            JsonArray inventory = root.getAsJsonArray("inventory");
            for (int i = 0; i < inventory.size() && i < slots.size(); i++) {
                JsonObject stack = inventory.get(i).getAsJsonObject();
                if (stack.has("id")) {
                    // Only the item id and count come back, so any item NBT is lost, unlike the
                    // game's saved inventory.
                    slots.set(i, new class_1799(class_7923.field_41178.method_10223(new class_2960(stack.get("id").getAsString())),
                            stack.get("count").getAsInt()));
                }
            }
            return root.get("dimension").getAsString();
        } catch (IOException | RuntimeException exception) {
            Game.out("[error] could not read " + file + ": " + exception.getMessage());
            return null;
        }
    }

    public void save(class_3222 player) {
        JsonObject root = new JsonObject();
        root.addProperty("name", player.method_7334().getName());
        root.addProperty("dimension", player.method_37908().method_27983().method_29177().toString());
        JsonArray tags = new JsonArray();
        player.method_5752().forEach(tags::add);
        root.add("tags", tags);
        JsonArray advancements = new JsonArray();
        player.method_14236().standinDone().forEach(id -> advancements.add(id.toString()));
        root.add("advancements", advancements);
        JsonObject stats = new JsonObject();
        for (Map.Entry<class_3445<?>, Integer> entry : player.method_14248().standinValues().entrySet()) {
            String type = entry.getKey().standinType().standinId();
            if (!stats.has(type)) {
                stats.add(type, new JsonObject());
            }
            stats.getAsJsonObject(type).addProperty(entry.getKey().standinValueId(), entry.getValue());
        }
        root.add("stats", stats);
        JsonArray inventory = new JsonArray();
        for (class_1799 stack : player.method_31548().standinSlots()) {
            JsonObject slot = new JsonObject();
            if (!stack.method_7960()) {
                slot.addProperty("id", stack.standinItem().toString());
                slot.addProperty("count", stack.standinCount());
            }
            inventory.add(slot);
        }
        root.add("inventory", inventory);
        try {
            Files.createDirectories(directory);
            Files.writeString(file(player), GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            Game.out("[error] could not save " + file(player) + ": " + exception.getMessage());
        }
    }
}
