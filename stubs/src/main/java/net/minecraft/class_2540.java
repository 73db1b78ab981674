// Stand-in for Minecraft 1.20.1's PacketByteBuf (net.minecraft.network.PacketByteBuf): the game's
// class extends netty's ByteBuf; this one wraps a netty buffer and has only the calls the mod makes.
// VarInts/VarLongs are 7-bit groups, low group first, 0x80 meaning "more follows"; strings are a
// VarInt byte length then UTF-8; a UUID is two longs.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** writeString: fails if the string has more than maxLength characters. */
    public class_2540 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            // Minecraft throws netty's EncoderException here instead.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        this.method_10804(bytes.length);
        this.parent.writeBytes(bytes);
        return this;
    }

    /** readString: fails on more than maxLength * 3 bytes or more than maxLength characters. */
    public String method_10800(int maxLength) {
        long maxBytes = maxLength * 3L;
        int length = this.method_10816();
        if (length > maxBytes) {
            // Minecraft throws netty's DecoderException for these checks instead.
            throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalArgumentException("The received encoded string buffer length is less than zero! Weird string!");
        }
        if (length > this.parent.readableBytes()) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes but only " + this.parent.readableBytes() + " readable");
        }
        byte[] bytes = new byte[length];
        this.parent.readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    /** writeVarInt: 1 to 5 bytes; negative values take 5. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            this.parent.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.parent.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int method_10816() {
        int result = 0;
        for (int i = 0; i < 5; i++) {
            byte b = this.parent.readByte();
            result |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    /** writeVarLong: 1 to 10 bytes; negative values take 10. */
    public class_2540 method_10791(long value) {
        while ((value & ~0x7FL) != 0L) {
            this.parent.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.parent.writeByte((int) value);
        return this;
    }

    /** readVarLong */
    public long method_10792() {
        long result = 0L;
        for (int i = 0; i < 10; i++) {
            byte b = this.parent.readByte();
            result |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("VarLong too big");
    }

    /** writeUuid: most-significant long, then least-significant long. */
    public class_2540 method_10797(UUID value) {
        this.parent.writeLong(value.getMostSignificantBits());
        this.parent.writeLong(value.getLeastSignificantBits());
        return this;
    }

    /** readUuid */
    public UUID method_10790() {
        long most = this.parent.readLong();
        long least = this.parent.readLong();
        return new UUID(most, least);
    }

    /** ByteBuf's writeBoolean; returns the wrapped buffer, as this class is not a ByteBuf. */
    public ByteBuf writeBoolean(boolean value) {
        return this.parent.writeBoolean(value);
    }

    public boolean readBoolean() {
        return this.parent.readBoolean();
    }

    /** An independent copy of the readable bytes (this buffer's reader index is unchanged). */
    public class_2540 standinCopy() {
        return new class_2540(this.parent.copy());
    }
}
