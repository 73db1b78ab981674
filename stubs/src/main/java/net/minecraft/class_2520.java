// Stand-in for Minecraft 1.20.1's NbtElement (net.minecraft.nbt.NbtElement): the common type of
// every NBT tag. The mod never calls it directly; the stand-in members below are what the
// compound, the list and the binary codec in standin.nbt.NbtIo need.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    // Tag type ids, as in the game's binary format.
    byte END = 0;
    byte BYTE = 1;
    byte SHORT = 2;
    byte INT = 3;
    byte LONG = 4;
    byte FLOAT = 5;
    byte DOUBLE = 6;
    byte BYTE_ARRAY = 7;
    byte STRING = 8;
    byte LIST = 9;
    byte COMPOUND = 10;
    byte INT_ARRAY = 11;
    byte LONG_ARRAY = 12;

    /** The tag's type id (see the constants above). */
    byte standinType();

    /** Writes the payload only: no type byte and no name. */
    void standinWrite(DataOutput out) throws IOException;
}
