// Stand-in game: a small Mixin replacement. A ClassWriter that computes frames without loading
// classes: it walks superclasses by reading class files as resources of the target's loader.
package standin.mixin;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

final class HierarchyClassWriter extends ClassWriter {
    private static final String OBJECT = "java/lang/Object";

    private final ClassLoader loader;
    // internal name -> {superName or null, "interface" marker}; null value means not found.
    private final Map<String, String[]> headers = new HashMap<>();

    HierarchyClassWriter(ClassLoader loader) {
        super(ClassWriter.COMPUTE_FRAMES);
        this.loader = loader;
    }

    @Override
    protected String getCommonSuperClass(String type1, String type2) {
        if (type1.equals(type2)) {
            return type1;
        }
        if (type1.startsWith("[") || type2.startsWith("[")) {
            return OBJECT;
        }
        String[] header1 = header(type1);
        String[] header2 = header(type2);
        // The verifier treats interfaces as Object, so Object is a safe answer for them.
        if (header1 == null || header2 == null || header1[1] != null || header2[1] != null) {
            return OBJECT;
        }
        Set<String> supers2 = new LinkedHashSet<>();
        for (String type = type2; type != null; type = superName(type)) {
            supers2.add(type);
        }
        for (String type = type1; type != null; type = superName(type)) {
            if (supers2.contains(type)) {
                return type;
            }
        }
        return OBJECT;
    }

    private String superName(String type) {
        String[] header = header(type);
        return header == null ? null : header[0];
    }

    private String[] header(String type) {
        if (headers.containsKey(type)) {
            return headers.get(type);
        }
        String[] header = null;
        byte[] bytes = MixinConfigs.readBytes(loader, type + ".class");
        if (bytes == null && loader != ClassLoader.getSystemClassLoader()) {
            bytes = MixinConfigs.readBytes(ClassLoader.getSystemClassLoader(), type + ".class");
        }
        if (bytes != null) {
            ClassReader reader = new ClassReader(bytes);
            boolean isInterface = (reader.getAccess() & Opcodes.ACC_INTERFACE) != 0;
            header = new String[] {reader.getSuperName(), isInterface ? "interface" : null};
        }
        headers.put(type, header);
        return header;
    }
}
