package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the channel reader of v2-signed apks: the channel is the value of the pair
 * {@link #CHANNEL_ID} in the apk signing block.
 */
public class V2ChannelReader {
    public static final int CHANNEL_ID = 0x43484e4c;

    public static ChannalInfo readChannl(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long blockEnd = ChannelReaderUtil.findSigningBlockEnd(file);
            if (blockEnd < 0) {
                return new ChannalInfo(null, new IllegalArgumentException("no signing block"));
            }
            file.seek(blockEnd - 24);
            long size = Long.reverseBytes(file.readLong());
            long pos = blockEnd - size;
            long pairsEnd = blockEnd - 24;
            while (pos < pairsEnd) {
                file.seek(pos);
                long pairLength = Long.reverseBytes(file.readLong());
                int id = Integer.reverseBytes(file.readInt());
                if (id == CHANNEL_ID) {
                    byte[] value = new byte[(int) pairLength - 4];
                    file.readFully(value);
                    return new ChannalInfo(new String(value, StandardCharsets.UTF_8), null);
                }
                pos += 8 + pairLength;
            }
            return new ChannalInfo(null, null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
