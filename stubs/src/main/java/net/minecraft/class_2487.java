// Stand-in for Minecraft 1.20.1's NbtCompound (net.minecraft.nbt.NbtCompound): a map from names to
// tags. Getters never fail on a missing or mistyped key: they return 0, false, "" or a new empty
// tag instead. Booleans are byte tags (1/0); UUIDs are int arrays of 4.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.nbt.NbtTags;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new HashMap<>();

    public class_2487() {
    }

    /** getLong: the numeric tag's value as a long, or 0. */
    public long method_10537(String key) {
        if (this.method_10573(key, 99)) {
            return ((NbtTags.NbtNumber) this.entries.get(key)).value().longValue();
        }
        return 0L;
    }

    /** getKeys: the live key set. */
    public Set<String> method_10541() {
        return this.entries.keySet();
    }

    /** putLong */
    public void method_10544(String key, long value) {
        this.entries.put(key, NbtTags.NbtNumber.ofLong(value));
    }

    /**
     * getList: the live list under key if it holds elements of the given type or is empty;
     * otherwise a new empty list (not stored).
     */
    public class_2499 method_10554(String key, int type) {
        if (this.entries.get(key) instanceof class_2499 list) {
            if (list.isEmpty() || list.standinHeldType() == type) {
                return list;
            }
        }
        return new class_2499();
    }

    /** putBoolean: stored as byte 1 or 0. */
    public void method_10556(String key, boolean value) {
        this.entries.put(key, NbtTags.NbtNumber.ofByte((byte) (value ? 1 : 0)));
    }

    /** getString: the string under key, or "" if absent or not a string. */
    public String method_10558(String key) {
        if (this.entries.get(key) instanceof class_2519 string) {
            return string.standinAsString();
        }
        return "";
    }

    /** getCompound: the live compound under key, or a new empty one (not stored). */
    public class_2487 method_10562(String key) {
        if (this.entries.get(key) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    /** put: stores the tag and returns the one it replaced, or null. */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return this.entries.put(key, element);
    }

    /** contains(key, type): whether key holds that type; type 99 means any numeric type. */
    public boolean method_10573(String key, int type) {
        class_2520 element = this.entries.get(key);
        if (element == null) {
            return false;
        }
        byte actual = element.standinType();
        return actual == type || (type == 99 && NbtTags.isNumeric(actual));
    }

    /** getBoolean: whether the numeric tag under key is non-zero as a byte. */
    public boolean method_10577(String key) {
        if (this.method_10573(key, 99)) {
            return ((NbtTags.NbtNumber) this.entries.get(key)).value().byteValue() != 0;
        }
        return false;
    }

    /** putString */
    public void method_10582(String key, String value) {
        this.entries.put(key, class_2519.method_23256(value));
    }

    /** getUuid: the UUID stored under key; throws if it is not an int array of 4. */
    public UUID method_25926(String key) {
        // A missing key throws IllegalArgumentException here; Minecraft's getUuid throws
        // NullPointerException.
        if (!this.method_25928(key)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be an int array of 4, but found " + this.entries.get(key));
        }
        int[] ints = ((NbtTags.NbtIntArray) this.entries.get(key)).value();
        long most = (long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL;
        long least = (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL;
        return new UUID(most, least);
    }

    /** putUuid: as an int array: most-significant high, low, least-significant high, low. */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        int[] ints = {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
        this.entries.put(key, new NbtTags.NbtIntArray(ints));
    }

    /** containsUuid: whether key holds an int array of length 4. */
    public boolean method_25928(String key) {
        return this.entries.get(key) instanceof NbtTags.NbtIntArray array && array.value().length == 4;
    }

    /** putInt, used for DataVersion. */
    public void standinPutInt(String key, int value) {
        this.entries.put(key, NbtTags.NbtNumber.ofInt(value));
    }

    @Override
    public byte standinType() {
        return COMPOUND;
    }

    /** Each entry as type byte, writeUTF name, payload; then a single END byte. */
    @Override
    public void standinWrite(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> entry : this.entries.entrySet()) {
            out.writeByte(entry.getValue().standinType());
            out.writeUTF(entry.getKey());
            entry.getValue().standinWrite(out);
        }
        out.writeByte(END);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 compound && this.entries.equals(compound.entries);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    /** SNBT-style: {key:value,...}, keys quoted when they are not plain. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys come in HashMap order; Minecraft's SNBT writer sorts them.
        for (Map.Entry<String, class_2520> entry : this.entries.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = entry.getKey();
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : class_2519.quote(key));
            sb.append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }
}
