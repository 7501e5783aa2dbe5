package com.leon.channel.reader;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Stand-in for the APK channel reader library (not served here). V1: the channel written as the
 * APK's zip comment. V2 (a channel inside the APK signing block) is not read: null.
 */
public class ChannelReader {

    public static String getChannelByV1(File apkFile) {
        try (ZipFile zip = new ZipFile(apkFile)) {
            String comment = zip.getComment();
            return comment == null ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannelByV2(File apkFile) {
        return null;
    }
}
