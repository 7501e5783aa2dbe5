package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;

/**
 * A packet of the cipher: a header of HEADER_LENGTH bytes, then the encrypted content. The header
 * holds, big-endian: version (2 bytes), type (2), the lengths of the sdk name (2), iv (2) and
 * sealed key (2), the header's own length (2, at offset 10), the content's length (4); then the sdk
 * name, the iv and the sealed key, zero-padded.
 */
public class PacketBuilder {
    /**
     * The header size is fixed, so content always starts at byte 500.
     */
    public static final int HEADER_LENGTH = 500;
    /**
     * The fixed fields: six 2-byte fields and one 4-byte field, 6 × 2 + 4 = 16 bytes.
     */
    static final int FIELDS_LENGTH = 16;

    private final String sdkName;
    private final int version;
    private final int type;
    private final byte[] content;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int headerLength = HEADER_LENGTH;
    private int contentLength;
    private int keyLength;

    public PacketBuilder(String sdkName, int version, int type, byte[] content, byte[] iv, byte[] encryptedKey) {
        this.sdkName = sdkName;
        this.version = version;
        this.type = type;
        this.content = content;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
        this.contentLength = content.length;
        this.keyLength = encryptedKey.length;
    }

    public byte[] toBytes() {
        // The name's length counts UTF-8 bytes, not characters.
        byte[] name = sdkName.getBytes(StandardCharsets.UTF_8);
        // Name, iv and key must fit after the 16 field bytes. With a 16-byte iv and a 256-byte
        // key, the name may take up to 212 bytes.
        if (FIELDS_LENGTH + name.length + iv.length + encryptedKey.length > HEADER_LENGTH) {
            throw new IllegalArgumentException("header fields exceed " + HEADER_LENGTH + " bytes");
        }
        // Header bytes left unused stay zero from allocation, which gives the padding.
        byte[] packet = new byte[HEADER_LENGTH + content.length];
        PacketUtils.putInt(packet, 0, 2, version);
        PacketUtils.putInt(packet, 2, 2, type);
        PacketUtils.putInt(packet, 4, 2, name.length);
        PacketUtils.putInt(packet, 6, 2, iv.length);
        PacketUtils.putInt(packet, 8, 2, encryptedKey.length);
        // The constant 500 is written here, and PacketReader finds the content by it.
        PacketUtils.putInt(packet, 10, 2, HEADER_LENGTH);
        PacketUtils.putInt(packet, 12, 4, content.length);
        int offset = FIELDS_LENGTH;
        // The order name, iv, key is what PacketReader's offsets assume.
        for (byte[] part : new byte[][]{name, iv, encryptedKey}) {
            System.arraycopy(part, 0, packet, offset, part.length);
            offset += part.length;
        }
        System.arraycopy(content, 0, packet, HEADER_LENGTH, content.length);
        return packet;
    }

    public byte[] getContent() {
        return content;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setHeaderLength(int headerLength) {
        this.headerLength = headerLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }
}
