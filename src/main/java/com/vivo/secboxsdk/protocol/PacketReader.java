/*
 * Each getter reads the fixed header fields on demand; the iv starts right after the name and the
 * key after the iv, so their offsets are sums of the earlier length fields.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;

/** Reads a packet laid out as PacketBuilder writes it; a part the packet is too short for reads as null. */
public class PacketReader {
    private final byte[] packet;

    public PacketReader(byte[] packet) {
        this.packet = packet;
    }

    private byte[] part(int offset, int length) {
        // Gives null instead of throwing, e.g. a 10-byte packet asked for 4 bytes at offset 8.
        if (offset < 0 || length < 0 || offset + length > packet.length) {
            return null;
        }
        byte[] part = new byte[length];
        System.arraycopy(packet, offset, part, 0, length);
        return part;
    }

    private int field(int offset, int length) {
        // -1 marks a field past the packet's end; used as a length it makes part return null.
        return packet.length < offset + length ? -1 : PacketUtils.getInt(packet, offset, length);
    }

    public CryptoHeader getHeader() {
        byte[] name = part(PacketBuilder.FIELDS_LENGTH, field(4, 2));
        return name == null ? null : new CryptoHeader(new String(name, StandardCharsets.UTF_8), field(0, 2), field(2, 2));
    }

    public byte[] getIv() {
        return part(PacketBuilder.FIELDS_LENGTH + field(4, 2), field(6, 2));
    }

    public byte[] getEncryptedKey() {
        return part(PacketBuilder.FIELDS_LENGTH + field(4, 2) + field(6, 2), field(8, 2));
    }

    public byte[] getContent() {
        // Uses the header length stored in the packet rather than the constant, so content is
        // found wherever the writer placed it.
        return part(getHeaderLength(), getContentLength());
    }

    public int getHeaderLength() {
        return field(10, 2);
    }

    public int getContentLength() {
        return field(12, 4);
    }

    public int getKeyLength() {
        return field(8, 2);
    }
}
