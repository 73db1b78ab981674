package com.fenvitra.adventurerstitles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Plays the stand-in game in its own JVM, the way the README's run command does, with this
 * build's classes as the mod on the class path. A "--" input line becomes a marker, so the output
 * can be read step by step.
 */
final class GameRun {
    /**
     * Each "--" line is sent as this command, whose answer is the fixed line MARK_OUTPUT. Any
     * other game output equal to MARK_OUTPUT would split a segment in the wrong place.
     */
    private static final String MARK_INPUT = "suggest /adtitles rel";
    private static final String MARK_OUTPUT = "[suggest] reload";
    private final Process process;
    private final Writer input;
    private final List<String> output = new ArrayList<>();
    private final Thread reader;

    private GameRun(Path gameDir) throws IOException {
        // Both paths are relative to the working directory, so the tests must run from the project
        // root.
        String jar = Path.of("stubs/target/stand-in-game.jar").toAbsolutePath().toString();
        String classPath = Path.of("target/classes").toAbsolutePath() + java.io.File.pathSeparator + jar;
        // Merging stderr into stdout keeps error and log lines, such as the config messages, in
        // the output the tests read.
        process = new ProcessBuilder("java", "-javaagent:" + jar, "-cp", classPath, "standin.Main", gameDir.toString())
                .redirectErrorStream(true).start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        // This thread keeps reading the output so the game never blocks on a full pipe. notifyAll
        // wakes sync() for each new line.
        reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = lines.readLine()) != null) {
                    synchronized (output) {
                        output.add(line);
                        output.notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // The game has ended.
            }
        });
        // As a daemon, the reader cannot keep the test JVM alive if the game hangs.
        reader.setDaemon(true);
        reader.start();
    }

    /** Writes titles.json as a user would: current version, these titles only. */
    static void writeTitles(Path gameDir, String... titles) throws IOException {
        Path file = gameDir.resolve("config/adventurers_titles/titles.json");
        java.nio.file.Files.createDirectories(file.getParent());
        // Version 12 matches the built-in version the game writes, so the file is loaded without
        // migration.
        java.nio.file.Files.writeString(file, "{\"builtin_titles_version\": 12, \"titles\": [" + String.join(",", titles) + "]}");
    }

    /** A title whose reward, one luck point, shows in `attributes` once it is unlocked. */
    static String title(String id, String requirement) {
        // The id is pasted into the JSON unescaped and is also used as the title text, so ids must
        // not contain quotes.
        return "{\"id\": \"" + id + "\", \"title\": \"" + id + "\", \"requirement\": " + requirement
                + ", \"reward\": {\"attributes\": [{\"attribute\": \"minecraft:generic.luck\", \"amount\": 1}]}}";
    }

    /** The ids of the titles whose reward modifiers an `attributes` output shows. */
    static Set<String> unlocked(String segment) {
        Set<String> ids = new TreeSet<>();
        // Only modifiers named adventurers_titles:<id> count. The TreeSet collapses several
        // modifiers from one title and keeps the ids sorted.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("adventurers_titles:([a-z_0-9]+)=").matcher(segment);
        while (matcher.find()) {
            ids.add(matcher.group(1));
        }
        return ids;
    }

    static GameRun start(Path gameDir) throws IOException {
        return new GameRun(gameDir);
    }

    /** Plays the lines from start to end and returns the output between "--" markers. */
    static List<String> play(Path gameDir, String... lines) throws Exception {
        GameRun run = start(gameDir);
        run.send(lines);
        return run.finish();
    }

    void send(String... lines) throws IOException {
        for (String line : lines) {
            input.write(("--".equals(line) ? MARK_INPUT : line) + "\n");
        }
        input.flush();
    }

    /** Sends a marker and waits until the game has played everything before it. */
    void sync() throws Exception {
        // Markers are counted before sending, so the loop waits for the answer to this marker and
        // not an earlier one.
        int marks = count();
        send("--");
        long deadline = System.currentTimeMillis() + 60_000;
        synchronized (output) {
            while (count() <= marks) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("the game stopped answering:\n" + String.join("\n", output));
                }
                // wait releases the lock, so the reader can add lines while this loop waits.
                output.wait(200);
            }
        }
    }

    private int count() {
        synchronized (output) {
            return (int) output.stream().filter(MARK_OUTPUT::equals).count();
        }
    }

    /** Ends the input, waits for the game to save and stop, and returns the output segments. */
    List<String> finish() throws Exception {
        // Closing stdin ends the game's input, which makes it save and stop.
        input.close();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("the game did not stop");
        }
        // Joining the reader makes sure every line the game printed is in the output before it is
        // split.
        reader.join(10_000);
        List<String> segments = new ArrayList<>();
        StringBuilder segment = new StringBuilder();
        synchronized (output) {
            for (String line : output) {
                if (MARK_OUTPUT.equals(line)) {
                    segments.add(segment.toString());
                    segment.setLength(0);
                } else {
                    segment.append(line).append('\n');
                }
            }
        }
        // The lines after the last marker form one more segment, so n markers give n + 1 segments.
        segments.add(segment.toString());
        return segments;
    }
}
