// Stand-in for Minecraft 1.20.1's NbtList (net.minecraft.nbt.NbtList): a list tag whose elements
// all have one type, fixed by the first element added (and forgotten again when it empties).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class class_2499 extends class_2483<class_2520> {
    private final List<class_2520> value = new ArrayList<>();
    private byte type = END;

    public class_2499() {
    }

    @Override
    public int size() {
        return this.value.size();
    }

    @Override
    public class_2520 get(int index) {
        return this.value.get(index);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        class_2520 previous = this.value.get(index);
        // Replacing the only element may change the type; any other set must keep it.
        if (this.value.size() == 1) {
            this.type = END;
        }
        if (!this.accepts(element)) {
            this.type = previous.standinType();
            throw mismatch(element, this.type);
        }
        this.value.set(index, element);
        return previous;
    }

    /** AbstractList.add(element) appends through this. */
    @Override
    public void add(int index, class_2520 element) {
        if (!this.accepts(element)) {
            throw mismatch(element, this.type);
        }
        this.value.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 removed = this.value.remove(index);
        if (this.value.isEmpty()) {
            this.type = END;
        }
        return removed;
    }

    /** getCompound(index): the compound at index, or a new empty one if it is not a compound. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < this.value.size() && this.value.get(index) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    /** getString(index): the string at index, or "" if it is not a string. */
    public String method_10608(int index) {
        // A non-string element gives "" here; Minecraft returns its SNBT text instead.
        if (index >= 0 && index < this.value.size() && this.value.get(index) instanceof class_2519 string) {
            return string.standinAsString();
        }
        return "";
    }

    @Override
    public byte standinHeldType() {
        return this.type;
    }

    @Override
    public byte standinType() {
        return LIST;
    }

    /** Element type byte (END for an empty list), int length, then each element's payload. */
    @Override
    public void standinWrite(DataOutput out) throws IOException {
        out.writeByte(this.value.isEmpty() ? END : this.type);
        out.writeInt(this.value.size());
        for (class_2520 element : this.value) {
            element.standinWrite(out);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < this.value.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(this.value.get(i));
        }
        return sb.append(']').toString();
    }

    private boolean accepts(class_2520 element) {
        Objects.requireNonNull(element, "Null element not allowed in a list tag");
        if (element.standinType() == END) {
            return false;
        }
        if (this.type == END) {
            this.type = element.standinType();
            return true;
        }
        return this.type == element.standinType();
    }

    private static UnsupportedOperationException mismatch(class_2520 element, byte listType) {
        return new UnsupportedOperationException(
            "Trying to add tag of type " + element.standinType() + " to list of type " + listType);
    }
}
