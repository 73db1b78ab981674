// Stand-in game: the one registry implementation, an insertion-ordered two-way map of ids and values.
package standin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_7922;

public final class SimpleRegistry<T> implements class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    /**
     * Registering an id or value again silently overwrites here, whereas the game's registries
     * throw on a duplicate key.
     */
    public T register(String id, T value) {
        class_2960 key = new class_2960(id);
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    @Override
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    @Override
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
