// Stand-in game: a small Mixin replacement. Reads every fabric.mod.json's "mixins" configs, their
// refmaps and the mixin classes they list (as bytes), and indexes the mixins by target class.
package standin.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

final class MixinConfigs {
    static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    private MixinConfigs() {
    }

    /** Target internal name -> the mixins to merge into it, in config order. */
    static Map<String, List<MixinInfo>> load(ClassLoader loader) {
        Map<String, List<MixinInfo>> targets = new HashMap<>();
        Enumeration<URL> mods;
        try {
            mods = loader.getResources("fabric.mod.json");
        } catch (IOException e) {
            MixinAgent.error("cannot list fabric.mod.json files: " + e);
            return targets;
        }
        while (mods.hasMoreElements()) {
            URL url = mods.nextElement();
            JsonObject mod;
            try (InputStream in = url.openStream()) {
                mod = parse(in);
            } catch (Exception e) {
                MixinAgent.error("cannot read " + url + ": " + e);
                continue;
            }
            JsonElement mixins = mod.get("mixins");
            if (mixins == null || !mixins.isJsonArray()) {
                continue;
            }
            for (JsonElement entry : mixins.getAsJsonArray()) {
                String config = null;
                if (entry.isJsonPrimitive()) {
                    config = entry.getAsString();
                } else if (entry.isJsonObject() && entry.getAsJsonObject().has("config")) {
                    config = entry.getAsJsonObject().get("config").getAsString();
                }
                if (config == null) {
                    MixinAgent.error("bad \"mixins\" entry " + entry + " in " + url);
                } else {
                    loadConfig(loader, config, targets);
                }
            }
        }
        return targets;
    }

    private static void loadConfig(ClassLoader loader, String configName, Map<String, List<MixinInfo>> targets) {
        JsonObject config = readJson(loader, configName, "mixin config");
        if (config == null) {
            return;
        }
        checkCompatibility(configName, config);
        String pkg = config.has("package") ? config.get("package").getAsString() : "";
        Map<String, Map<String, String>> refmap = new HashMap<>();
        if (config.has("refmap")) {
            JsonObject json = readJson(loader, config.get("refmap").getAsString(), "refmap");
            if (json != null) {
                readRefmap(json, refmap);
            }
        }
        // The stand-in runs server and client in one process, so every list applies.
        List<String> names = new ArrayList<>();
        for (String key : new String[] {"mixins", "client", "server"}) {
            JsonElement list = config.get(key);
            if (list != null && list.isJsonArray()) {
                for (JsonElement name : list.getAsJsonArray()) {
                    names.add(name.getAsString());
                }
            }
        }
        for (String name : names) {
            String className = pkg.isEmpty() ? name : pkg + "." + name;
            String internal = className.replace('.', '/');
            String simpleName = internal.substring(internal.lastIndexOf('/') + 1);
            byte[] bytes = readBytes(loader, internal + ".class");
            if (bytes == null) {
                MixinAgent.error(simpleName + ": mixin class '" + className + "' not found (listed in "
                        + configName + ")");
                continue;
            }
            ClassNode node = new ClassNode();
            try {
                new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
            } catch (RuntimeException e) {
                MixinAgent.error(simpleName + ": cannot read mixin class '" + className + "': " + e);
                continue;
            }
            List<String> mixinTargets = mixinTargets(node);
            if (mixinTargets.isEmpty()) {
                MixinAgent.error(simpleName + ": no @Mixin target on '" + className + "'");
                continue;
            }
            Map<String, String> entries = refmap.getOrDefault(internal, Map.of());
            MixinInfo info = new MixinInfo(simpleName, bytes, entries);
            for (String target : mixinTargets) {
                targets.computeIfAbsent(target, k -> new ArrayList<>()).add(info);
            }
        }
    }

    private static void checkCompatibility(String configName, JsonObject config) {
        JsonElement level = config.get("compatibilityLevel");
        if (level == null) {
            return;
        }
        String text = level.getAsString();
        try {
            int wanted = Integer.parseInt(text.substring(text.indexOf('_') + 1));
            if (wanted > Runtime.version().feature()) {
                MixinAgent.error(configName + ": compatibilityLevel " + text + " is newer than this Java");
            }
        } catch (RuntimeException e) {
            MixinAgent.error(configName + ": unknown compatibilityLevel " + text);
        }
    }

    private static void readRefmap(JsonObject json, Map<String, Map<String, String>> refmap) {
        List<JsonObject> sections = new ArrayList<>();
        if (json.has("mappings")) {
            sections.add(json.getAsJsonObject("mappings"));
        }
        if (json.has("data")) {
            for (Map.Entry<String, JsonElement> namespace : json.getAsJsonObject("data").entrySet()) {
                sections.add(namespace.getValue().getAsJsonObject());
            }
        }
        for (JsonObject section : sections) {
            for (Map.Entry<String, JsonElement> mixin : section.entrySet()) {
                Map<String, String> entries = refmap.computeIfAbsent(mixin.getKey(), k -> new HashMap<>());
                for (Map.Entry<String, JsonElement> entry : mixin.getValue().getAsJsonObject().entrySet()) {
                    entries.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> mixinTargets(ClassNode node) {
        List<String> result = new ArrayList<>();
        AnnotationNode mixin = MixinApplier.annotation(node.invisibleAnnotations, node.visibleAnnotations, MIXIN);
        Object value = MixinApplier.value(mixin, "value");
        if (value instanceof List<?> list) {
            for (Type type : (List<Type>) list) {
                result.add(type.getInternalName());
            }
        }
        return result;
    }

    private static JsonObject readJson(ClassLoader loader, String name, String what) {
        byte[] bytes = readBytes(loader, name);
        if (bytes == null) {
            MixinAgent.error(what + " '" + name + "' not found");
            return null;
        }
        try {
            return parse(new java.io.ByteArrayInputStream(bytes));
        } catch (Exception e) {
            MixinAgent.error("cannot parse " + what + " '" + name + "': " + e);
            return null;
        }
    }

    private static JsonObject parse(InputStream in) {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    static byte[] readBytes(ClassLoader loader, String resource) {
        try (InputStream in = loader.getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
