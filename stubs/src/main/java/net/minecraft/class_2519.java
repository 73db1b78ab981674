// Stand-in for Minecraft 1.20.1's NbtString (net.minecraft.nbt.NbtString): an immutable string tag,
// written as a modified-UTF-8 writeUTF string.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = Objects.requireNonNull(value, "Null string not allowed");
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    /** The raw string. */
    public String standinAsString() {
        return this.value;
    }

    @Override
    public byte standinType() {
        return STRING;
    }

    @Override
    public void standinWrite(DataOutput out) throws IOException {
        out.writeUTF(this.value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2519 string && this.value.equals(string.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    /** SNBT-style: the value in double quotes, with \ and " escaped. */
    @Override
    public String toString() {
        return quote(this.value);
    }

    static String quote(String value) {
        // Always double quotes; Minecraft uses single when a double quote comes first.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
