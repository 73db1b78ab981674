// Stand-in game: the en_us language table, read from every assets/*/lang/en_us.json on the class path.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Lang {
    private static Map<String, String> table;

    private Lang() {
    }

    /** The translation for a key, or null when no lang file has it. */
    public static synchronized String get(String key) {
        if (table == null) {
            table = new HashMap<>();
            for (URL url : Resources.find("lang/en_us.json")) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        table.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (IOException | RuntimeException exception) {
                    Game.out("[error] could not read " + url + ": " + exception.getMessage());
                }
            }
        }
        return table.get(key);
    }
}
