package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the channel reader of v1-signed apks: the channel is the zip archive's comment.
 */
public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = ChannelReaderUtil.findEndOfCentralDirectory(file);
            file.seek(eocd + 20);
            int length = Short.reverseBytes(file.readShort()) & 0xffff;
            byte[] comment = new byte[length];
            file.readFully(comment);
            return new ChannalInfo(new String(comment, StandardCharsets.UTF_8), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
