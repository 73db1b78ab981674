// Stand-in game: a small Mixin replacement. The class file transformer: reads the mixin configs when
// the first Minecraft class is defined, then merges mixins into each target class as it is defined.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.Map;

final class MixinTransformer implements ClassFileTransformer {
    // Set while this thread is inside transform: classes loaded meanwhile (Gson, ASM, our own
    // helpers) come back through here and must pass untouched.
    private static final ThreadLocal<Boolean> BUSY = new ThreadLocal<>();

    private volatile Map<String, List<MixinInfo>> targets;

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
            ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        if (className == null || classBeingRedefined != null || BUSY.get() != null) {
            return null;
        }
        BUSY.set(Boolean.TRUE);
        try {
            Map<String, List<MixinInfo>> map = targets;
            if (map == null) {
                if (!className.startsWith("net/minecraft/")) {
                    return null;
                }
                map = loadTargets();
            }
            List<MixinInfo> mixins = map.get(className);
            if (mixins == null) {
                return null;
            }
            ClassLoader resources = loader != null ? loader : ClassLoader.getSystemClassLoader();
            // A throw from apply is caught below and the class then loads unmodified, unlike
            // Mixin, where a failed apply stops the target class from loading.
            return MixinApplier.apply(classfileBuffer, mixins, resources);
        } catch (Throwable t) {
            MixinAgent.error("exception while transforming " + className.replace('/', '.') + ": " + t);
            t.printStackTrace();
            return null;
        } finally {
            BUSY.remove();
        }
    }

    private synchronized Map<String, List<MixinInfo>> loadTargets() {
        if (targets == null) {
            // Read once, even when reading fails: a failure is reported, not retried per class.
            try {
                targets = MixinConfigs.load(ClassLoader.getSystemClassLoader());
            } catch (RuntimeException | LinkageError e) {
                MixinAgent.error("cannot read the mixin configs: " + e);
                e.printStackTrace();
                targets = Map.of();
            }
        }
        return targets;
    }
}
