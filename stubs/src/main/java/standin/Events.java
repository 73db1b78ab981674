// Stand-in game: builds Fabric API events whose invoker calls every registered listener in order.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.Event;

public final class Events {
    private Events() {
    }

    public static <T> Event<T> create(Function<List<T>, T> combiner) {
        return new ListEvent<>(combiner);
    }

    private static final class ListEvent<T> extends Event<T> {
        private final List<T> listeners = new ArrayList<>();
        private final Function<List<T>, T> combiner;

        ListEvent(Function<List<T>, T> combiner) {
            this.combiner = combiner;
            this.invoker = combiner.apply(listeners);
        }

        @Override
        public synchronized void register(T listener) {
            listeners.add(listener);
            this.invoker = combiner.apply(List.copyOf(listeners));
        }
    }
}
