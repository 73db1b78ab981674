// Stand-in for Minecraft 1.20.1's Registry (net.minecraft.registry.Registry): ids to values and back.
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    boolean method_10250(class_2960 id);

    Optional<T> method_17966(class_2960 id);
}
