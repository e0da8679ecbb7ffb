// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the reads and writes the mod calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[32];
    private int writer;
    private int reader;

    public void writeByte(int b) {
        if (writer == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writer++] = (byte) b;
    }

    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return bytes[reader++];
    }

    public int readableBytes() { return writer - reader; }

    public void writeInt(int v) { for (int i = 24; i >= 0; i -= 8) writeByte(v >>> i); }
    public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = (v << 8) | (readByte() & 0xFF); return v; }
    public void writeLong(long v) { writeInt((int) (v >>> 32)); writeInt((int) v); }
    public long readLong() { return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL); }
    public void writeFloat(float v) { writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public void writeBoolean(boolean v) { writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        writeByte(v);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    /** writeUtf(text, maxLength) */
    public FriendlyByteBuf m_130072_(String text, int max) {
        // An over-long string throws IllegalArgumentException here, where Minecraft throws Netty's
        // EncoderException, and the encoded byte length goes unchecked.
        if (text.length() > max) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + max + ")");
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }

    /** readUtf(maxLength) */
    public String m_130136_(int max) {
        // No bound on the byte length is checked before the bytes are read, unlike Minecraft,
        // which rejects it up front, and a text that is too long throws IllegalStateException
        // rather than DecoderException.
        int len = m_130242_();
        byte[] utf = new byte[len];
        for (int i = 0; i < len; i++) utf[i] = readByte();
        String text = new String(utf, StandardCharsets.UTF_8);
        if (text.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + max + ")");
        return text;
    }

    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
}
