// Stand-in game: finds resources such as assets/*/lang/en_us.json on the game's class path.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
    private Resources() {
    }

    /** Every resource named assets/<namespace>/<suffix> in any class path entry. */
    public static List<URL> find(String suffix) {
        Set<String> namespaces = new LinkedHashSet<>();
        List<String> roots = new ArrayList<>(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
        roots.addAll(Loader.modJars());
        for (String root : roots) {
            Path path = Path.of(root);
            try {
                if (Files.isDirectory(path.resolve("assets"))) {
                    try (Stream<Path> children = Files.list(path.resolve("assets"))) {
                        children.forEach(child -> namespaces.add(child.getFileName().toString()));
                    }
                } else if (Files.isRegularFile(path) && root.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String name = entries.nextElement().getName();
                            if (name.startsWith("assets/") && name.endsWith("/" + suffix)) {
                                namespaces.add(name.substring("assets/".length(), name.indexOf('/', "assets/".length())));
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                Game.out("[error] could not read " + root + ": " + exception.getMessage());
            }
        }
        List<URL> found = new ArrayList<>();
        for (String namespace : namespaces) {
            try {
                Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("assets/" + namespace + "/" + suffix);
                while (urls.hasMoreElements()) {
                    found.add(urls.nextElement());
                }
            } catch (IOException exception) {
                Game.out("[error] could not read assets/" + namespace + ": " + exception.getMessage());
            }
        }
        return found;
    }
}
