package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Replacement for the channel reader's helpers: which way the apk carries its channel (2 when it has
 * an apk signing block, else 1) and reading it that way.
 */
public class ChannelReaderUtil {
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return findSigningBlockEnd(file) >= 0 ? 2 : 1;
        } catch (IOException e) {
            return 1;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }

    static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        for (long pos = file.length() - 22; pos >= Math.max(0, file.length() - 22 - 0xffff); pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                return pos;
            }
        }
        throw new IOException("not a zip archive");
    }

    /**
     * @return the offset where the signing block ends (the central directory starts), or -1
     */
    static long findSigningBlockEnd(RandomAccessFile file) throws IOException {
        file.seek(findEndOfCentralDirectory(file) + 16);
        long centralDirectory = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
        if (centralDirectory < 24) {
            return -1;
        }
        file.seek(centralDirectory - 16);
        boolean signed = Long.reverseBytes(file.readLong()) == MAGIC_LO && Long.reverseBytes(file.readLong()) == MAGIC_HI;
        return signed ? centralDirectory : -1;
    }
}
