// Stand-in for Minecraft 1.20.1's NbtIo (net.minecraft.nbt.NbtIo): reads and writes gzip-compressed
// binary NBT as the game's .dat files hold it: big-endian, one root compound named "", names and
// strings as modified UTF-8 (writeUTF), lists as element type byte + int length, compounds ended
// by a 0 (END) byte.
package standin.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

public final class NbtIo {
    /** Deeper nesting than this is treated as a corrupt file, as the game does. */
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    public static class_2487 readCompressed(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            byte type = in.readByte();
            if (type != class_2520.COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return (class_2487) readPayload(type, in, 0);
        }
    }

    /** Writes <file>.tmp beside the target, syncs it, then moves it over the target. */
    public static void writeCompressed(class_2487 root, Path file) throws IOException {
        Path absolute = file.toAbsolutePath();
        Path temp = absolute.resolveSibling(absolute.getFileName() + ".tmp");
        try {
            try (FileOutputStream fileOut = new FileOutputStream(temp.toFile())) {
                GZIPOutputStream gzip = new GZIPOutputStream(fileOut);
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(gzip));
                out.writeByte(class_2520.COMPOUND);
                out.writeUTF("");
                root.standinWrite(out);
                out.flush();
                gzip.finish();
                fileOut.getFD().sync();
            }
            try {
                Files.move(temp, absolute, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp, absolute, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            Files.deleteIfExists(temp);
        }
    }

    private static class_2520 readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        }
        switch (type) {
            case class_2520.BYTE:
                return NbtTags.NbtNumber.ofByte(in.readByte());
            case class_2520.INT:
                return NbtTags.NbtNumber.ofInt(in.readInt());
            case class_2520.LONG:
                return NbtTags.NbtNumber.ofLong(in.readLong());
            case class_2520.STRING:
                return class_2519.method_23256(in.readUTF());
            case class_2520.LIST: {
                byte elementType = in.readByte();
                int length = readLength(in);
                if (elementType == class_2520.END && length > 0) {
                    throw new IOException("Missing type on ListTag");
                }
                class_2499 list = new class_2499();
                for (int i = 0; i < length; i++) {
                    list.add(readPayload(elementType, in, depth + 1));
                }
                return list;
            }
            case class_2520.COMPOUND: {
                class_2487 compound = new class_2487();
                byte entryType;
                while ((entryType = in.readByte()) != class_2520.END) {
                    String name = in.readUTF();
                    compound.method_10566(name, readPayload(entryType, in, depth + 1));
                }
                return compound;
            }
            case class_2520.INT_ARRAY: {
                int[] ints = new int[readLength(in)];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return new NbtTags.NbtIntArray(ints);
            }
            // Only byte, int, long, string, list, compound and int-array tags are read here, so
            // short, float, double, byte-array and long-array tags fail with this exception, while
            // the game's NbtIo reads every tag type.
            default:
                throw new IOException("Invalid tag id: " + type);
        }
    }

    private static int readLength(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Negative length: " + length);
        }
        return length;
    }
}
