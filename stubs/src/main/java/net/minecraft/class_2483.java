// Stand-in for Minecraft 1.20.1's AbstractNbtList (net.minecraft.nbt.AbstractNbtList): an NBT tag
// that is also a java.util.List of its elements.
package net.minecraft;

import java.util.AbstractList;

public abstract class class_2483<T extends class_2520> extends AbstractList<T> implements class_2520 {
    /** The type id of the elements, or 0 (END) while nothing fixes it. */
    public abstract byte standinHeldType();
}
