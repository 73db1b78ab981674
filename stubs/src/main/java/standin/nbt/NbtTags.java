// Stand-in for Minecraft 1.20.1's primitive NBT tags (net.minecraft.nbt.NbtByte, NbtShort, NbtInt,
// NbtLong, NbtFloat, NbtDouble, NbtByteArray, NbtIntArray, NbtLongArray): the six numeric tags
// share one class that knows its type id; the three array tags are their own classes.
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

    /** A byte, short, int, long, float or double tag. */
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

        public static NbtNumber ofShort(short value) {
            return new NbtNumber(SHORT, value);
        }

        public static NbtNumber ofInt(int value) {
            return new NbtNumber(INT, value);
        }

        public static NbtNumber ofLong(long value) {
            return new NbtNumber(LONG, value);
        }

        public static NbtNumber ofFloat(float value) {
            return new NbtNumber(FLOAT, value);
        }

        public static NbtNumber ofDouble(double value) {
            return new NbtNumber(DOUBLE, value);
        }

        /** The value as a Java Number (Byte, Short, Integer, Long, Float or Double). */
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
                case SHORT -> out.writeShort(this.value.shortValue());
                case INT -> out.writeInt(this.value.intValue());
                case LONG -> out.writeLong(this.value.longValue());
                case FLOAT -> out.writeFloat(this.value.floatValue());
                default -> out.writeDouble(this.value.doubleValue());
            }
        }

        @Override
        public NbtNumber standinCopy() {
            return this;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof NbtNumber number && this.type == number.type && this.value.equals(number.value);
        }

        @Override
        public int hashCode() {
            return 31 * this.type + this.value.hashCode();
        }

        /** SNBT-style: 1b, 2s, 3, 4L, 5.0f, 6.0d. */
        @Override
        public String toString() {
            String suffix = switch (this.type) {
                case BYTE -> "b";
                case SHORT -> "s";
                case LONG -> "L";
                case FLOAT -> "f";
                case DOUBLE -> "d";
                default -> "";
            };
            return this.value + suffix;
        }
    }

    /** A byte[] tag: int length, then the bytes. */
    public static final class NbtByteArray implements class_2520 {
        private final byte[] value;

        public NbtByteArray(byte[] value) {
            this.value = Objects.requireNonNull(value);
        }

        /** The live array. */
        public byte[] value() {
            return this.value;
        }

        @Override
        public byte standinType() {
            return BYTE_ARRAY;
        }

        @Override
        public void standinWrite(DataOutput out) throws IOException {
            out.writeInt(this.value.length);
            out.write(this.value);
        }

        @Override
        public NbtByteArray standinCopy() {
            return new NbtByteArray(this.value.clone());
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof NbtByteArray array && Arrays.equals(this.value, array.value);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.value);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("[B;");
            for (int i = 0; i < this.value.length; i++) {
                sb.append(i == 0 ? "" : ",").append(this.value[i]).append('B');
            }
            return sb.append(']').toString();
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
        public NbtIntArray standinCopy() {
            return new NbtIntArray(this.value.clone());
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

    /** A long[] tag: int length, then the longs. */
    public static final class NbtLongArray implements class_2520 {
        private final long[] value;

        public NbtLongArray(long[] value) {
            this.value = Objects.requireNonNull(value);
        }

        /** The live array. */
        public long[] value() {
            return this.value;
        }

        @Override
        public byte standinType() {
            return LONG_ARRAY;
        }

        @Override
        public void standinWrite(DataOutput out) throws IOException {
            out.writeInt(this.value.length);
            for (long element : this.value) {
                out.writeLong(element);
            }
        }

        @Override
        public NbtLongArray standinCopy() {
            return new NbtLongArray(this.value.clone());
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof NbtLongArray array && Arrays.equals(this.value, array.value);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.value);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("[L;");
            for (int i = 0; i < this.value.length; i++) {
                sb.append(i == 0 ? "" : ",").append(this.value[i]).append('L');
            }
            return sb.append(']').toString();
        }
    }
}
