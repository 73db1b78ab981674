// Stand-in game: reads one action a line from standard input and plays it; `#` starts a comment.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Console {
    private static final Map<String, Action> ACTIONS = new LinkedHashMap<>();

    private Console() {
    }

    @FunctionalInterface
    public interface Action {
        void run(String[] words, String line) throws Exception;
    }

    public static void register(String name, Action action) {
        ACTIONS.put(name, action);
    }

    public static void run(BufferedReader input) throws IOException {
        String raw;
        while ((raw = input.readLine()) != null) {
            String line = stripComment(raw);
            if (line.isBlank()) {
                continue;
            }
            play(line);
        }
    }

    /** A # at the start of a line or after a space starts a comment. */
    private static String stripComment(String raw) {
        for (int i = 0; i < raw.length(); i++) {
            if (raw.charAt(i) == '#' && (i == 0 || Character.isWhitespace(raw.charAt(i - 1)))) {
                return raw.substring(0, i);
            }
        }
        return raw;
    }

    public static void play(String line) {
        String trimmed = line.strip();
        String[] words = trimmed.split("\\s+");
        String name = words[0].startsWith("/") ? "/" : words[0];
        Action action = ACTIONS.get(name);
        try {
            if (action == null) {
                throw new ActionError("unknown action: " + words[0]);
            }
            action.run(words, line.stripLeading());
        } catch (ActionError error) {
            Game.out("[error] " + error.getMessage());
        } catch (Exception exception) {
            Game.out("[error] " + exception);
            exception.printStackTrace();
        }
        Game.idle();
    }
}
