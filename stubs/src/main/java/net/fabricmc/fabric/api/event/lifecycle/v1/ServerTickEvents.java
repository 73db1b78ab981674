// Stand-in for Fabric API's ServerTickEvents: END_SERVER_TICK, fired at the end of every tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import standin.Events;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = Events.create(listeners -> server -> {
        for (EndTick listener : listeners) {
            listener.onEndTick(server);
        }
    });

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
