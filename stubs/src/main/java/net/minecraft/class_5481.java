// Stand-in for Minecraft 1.20.1's OrderedText (net.minecraft.text.OrderedText): text already split
// into runs of one resolved style each, such as a wrapped line.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** Visits each run in order with its resolved style. */
    void standinAccept(class_5348.StyledVisitor visitor);
}
