// Stand-in for Fabric API's ServerLifecycleEvents: SERVER_STARTED, fired once the server is up.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import standin.Events;

public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = Events.create(listeners -> server -> {
        for (ServerStarted listener : listeners) {
            listener.onServerStarted(server);
        }
    });

    private ServerLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }
}
