// Stand-in for Fabric Loader: puts mods/*.jar on the class path, reads each fabric.mod.json and runs its entry points.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import standin.mixin.MixinAgent;

public final class Loader {
    private static final Set<String> MOD_IDS = new LinkedHashSet<>(List.of("minecraft", "fabricloader", "fabric-api"));
    private static final List<String> MOD_JARS = new ArrayList<>();
    private static final List<JsonObject> MODS = new ArrayList<>();
    private static Path gameDir = Path.of(".");
    private static boolean initialized;

    private Loader() {
    }

    public static Path gameDir() {
        return gameDir;
    }

    public static boolean isModLoaded(String id) {
        return MOD_IDS.contains(id);
    }

    public static List<String> modJars() {
        return Collections.unmodifiableList(MOD_JARS);
    }

    /** Joins <gameDir>/mods/*.jar to the class path before any game class loads, then reads every mod's metadata. */
    public static void start(Path dir) throws IOException {
        gameDir = dir;
        Path mods = dir.resolve("mods");
        if (Files.isDirectory(mods)) {
            Instrumentation instrumentation = MixinAgent.instrumentation();
            if (instrumentation == null) {
                throw new IllegalStateException("the stand-in game's agent is not running: start it with java -jar or -javaagent");
            }
            try (Stream<Path> jars = Files.list(mods)) {
                for (Path jar : jars.filter(path -> path.toString().endsWith(".jar")).sorted().toList()) {
                    instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar.toFile()));
                    MOD_JARS.add(jar.toString());
                }
            }
        }
        Enumeration<URL> metadata = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
        while (metadata.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(metadata.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                MODS.add(mod);
                // Only each mod's id is recorded: provides aliases, nested jars and dependencies
                // are neither read nor checked, unlike Fabric Loader.
                MOD_IDS.add(mod.get("id").getAsString());
            }
        }
    }

    /** Creates and calls the main entry points, then the client ones; once per JVM, as Fabric does. */
    public static void initializeMods() throws ReflectiveOperationException {
        if (initialized) {
            return;
        }
        initialized = true;
        for (JsonObject mod : MODS) {
            for (String name : entrypoints(mod, "main")) {
                ((ModInitializer) create(name)).onInitialize();
            }
        }
        for (JsonObject mod : MODS) {
            for (String name : entrypoints(mod, "client")) {
                ((ClientModInitializer) create(name)).onInitializeClient();
            }
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        List<String> names = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                // Only the class name is used. Any adapter is ignored, and Class::member
                // references are not supported here, unlike Fabric Loader's default adapter, which
                // resolves them to a field or method.
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
        return names;
    }
}
