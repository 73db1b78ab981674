// Stand-in for Minecraft 1.20.1's ItemConvertible (net.minecraft.item.ItemConvertible): what an ItemStack is made from.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
