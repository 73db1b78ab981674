// Stand-in for Minecraft 1.20.1's PersistentState (net.minecraft.world.PersistentState): data kept
// in <world>/data/<id>.dat, written out by the PersistentStateManager when marked dirty.
package net.minecraft;

import java.io.File;
import java.io.IOException;

import standin.nbt.NbtIo;

public abstract class class_18 {
    /** The save version of Minecraft 1.20.1, written as "DataVersion". */
    public static final int DATA_VERSION = 3465;

    private boolean dirty;

    /** writeNbt: puts this state's data into nbt and returns it. */
    public abstract class_2487 method_75(class_2487 nbt);

    /** markDirty */
    public void method_80() {
        this.dirty = true;
    }

    public boolean standinIsDirty() {
        return this.dirty;
    }

    /**
     * Writes {"data": method_75(new compound), "DataVersion": 3465} to file and clears dirty; does
     * nothing when not dirty. If writing fails the error is printed and the state stays dirty, so
     * the next save tries again.
     */
    public void standinSave(File file) {
        if (!this.dirty) {
            return;
        }
        class_2487 root = new class_2487();
        root.method_10566("data", this.method_75(new class_2487()));
        root.standinPutInt("DataVersion", DATA_VERSION);
        try {
            NbtIo.writeCompressed(root, file.toPath());
            // Cleared only on success; Minecraft clears dirty even when writing fails.
            this.dirty = false;
        } catch (IOException e) {
            System.out.println("[error] could not save " + file + ": " + why(e));
        }
    }

    static String why(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
