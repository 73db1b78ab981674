// Stand-in for Minecraft 1.20.1's primitive NBT tags that the mod and the stand-in write
// (net.minecraft.nbt.NbtByte, NbtInt, NbtLong, NbtIntArray): the three numeric tags share one
// class that knows its type id; the int array tag is its own class.
package standin.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import net.minecraft.class_2520;

public final class NbtTags {
    private NbtTags() {
    }

    /** Whether a type id is one of the six numeric tags (what contains(key, 99) accepts). */
    public static boolean isNumeric(byte type) {
        return type >= class_2520.BYTE && type <= class_2520.DOUBLE;
    }

    /** A byte, int or long tag. */
    public static final class NbtNumber implements class_2520 {
        private final byte type;
        private final Number value;

        private NbtNumber(byte type, Number value) {
            this.type = type;
            this.value = value;
        }

        public static NbtNumber ofByte(byte value) {
            return new NbtNumber(BYTE, value);
        }

        public static NbtNumber ofInt(int value) {
            return new NbtNumber(INT, value);
        }

        public static NbtNumber ofLong(long value) {
            return new NbtNumber(LONG, value);
        }

        /** The value as a Java Number (Byte, Integer or Long). */
        public Number value() {
            return this.value;
        }

        @Override
        public byte standinType() {
            return this.type;
        }

        @Override
        public void standinWrite(DataOutput out) throws IOException {
            switch (this.type) {
                case BYTE -> out.writeByte(this.value.byteValue());
                case INT -> out.writeInt(this.value.intValue());
                default -> out.writeLong(this.value.longValue());
            }
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof NbtNumber number && this.type == number.type && this.value.equals(number.value);
        }

        @Override
        public int hashCode() {
            return 31 * this.type + this.value.hashCode();
        }

        /** SNBT-style: 1b, 3, 4L. */
        @Override
        public String toString() {
            String suffix = switch (this.type) {
                case BYTE -> "b";
                case LONG -> "L";
                default -> "";
            };
            return this.value + suffix;
        }
    }

    /** An int[] tag: int length, then the ints. UUIDs are stored as one of length 4. */
    public static final class NbtIntArray implements class_2520 {
        private final int[] value;

        public NbtIntArray(int[] value) {
            this.value = Objects.requireNonNull(value);
        }

        /** The live array. */
        public int[] value() {
            return this.value;
        }

        @Override
        public byte standinType() {
            return INT_ARRAY;
        }

        @Override
        public void standinWrite(DataOutput out) throws IOException {
            out.writeInt(this.value.length);
            for (int element : this.value) {
                out.writeInt(element);
            }
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof NbtIntArray array && Arrays.equals(this.value, array.value);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.value);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("[I;");
            for (int i = 0; i < this.value.length; i++) {
                sb.append(i == 0 ? "" : ",").append(this.value[i]);
            }
            return sb.append(']').toString();
        }
    }
}
