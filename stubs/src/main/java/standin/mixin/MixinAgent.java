// Stand-in game: a small Mixin replacement, run as a Java agent. It registers the transformer that
// merges the mods' mixin classes into their Minecraft targets, and collects every error it reports.
package standin.mixin;

import java.lang.instrument.Instrumentation;
import java.util.ArrayList;
import java.util.List;

public final class MixinAgent {
    private static final List<String> ERRORS = new ArrayList<>();
    private static Instrumentation instrumentation;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        install(inst);
    }

    public static void agentmain(String args, Instrumentation inst) {
        install(inst);
    }

    private static synchronized void install(Instrumentation inst) {
        // Started both as -javaagent and as the jar's Launcher-Agent-Class: register once.
        if (instrumentation != null) {
            return;
        }
        instrumentation = inst;
        inst.addTransformer(new MixinTransformer(), false);
    }

    /** The agent's Instrumentation, or null when the agent was not started. */
    public static synchronized Instrumentation instrumentation() {
        return instrumentation;
    }

    /** Every error reported so far, each as the line printed to System.err. */
    public static List<String> errors() {
        synchronized (ERRORS) {
            return List.copyOf(ERRORS);
        }
    }

    static void error(String message) {
        String line = "[mixin] error: " + message;
        System.err.println(line);
        synchronized (ERRORS) {
            ERRORS.add(line);
        }
    }
}
