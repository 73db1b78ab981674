// Stand-in for Minecraft 1.20.1's StringVisitable (net.minecraft.text.StringVisitable): text that can be walked.
package net.minecraft;

public interface class_5348 {
    /** Visits each run of text with its resolved style. */
    void standinVisit(StyledVisitor visitor, class_2583 parent);

    interface StyledVisitor {
        void accept(String text, class_2583 style);
    }
}
