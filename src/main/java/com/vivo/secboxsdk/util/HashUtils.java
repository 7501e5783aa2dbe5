/*
 * Static helpers that pull path entries out of this class's loader description, hash files and
 * byte arrays into hex strings, and test arrays and strings for emptiness. digestFile and digest
 * both pass their raw digest bytes through toHex, so every non-empty result is uppercase hex.
 * Failures are logged through SecBoxLog and come back as an empty string, never as an exception,
 * except for non-Exception throwables raised while reading a file, which are rethrown after the
 * stream is closed.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * hash util
 */
public class HashUtils {

    /**
     * 获取类加载器名称
     *
     * @return class loader list
     */
    public static String[] getLoaderPaths() {
        // getClassLoader returns null for classes loaded by the bootstrap loader, so callers must
        // handle a null array.
        ClassLoader classLoader = HashUtils.class.getClassLoader();
        // 类加载器为null时返回null
        if (classLoader == null) {
            return null;
        }

        String classLoaderInfo = classLoader.toString();
        // Everything from the first occurrence of this decoded marker to the end of the loader's
        // text is treated as the path list.
        int pathListIndex = classLoaderInfo.indexOf(StringDecoder.decode(new byte[]{}, 245));
        if (pathListIndex != -1) {
            // The first removal is literal (replace), the second treats its decoded pattern as a
            // regex (replaceAll), and split also takes a regex.
            String pathList = classLoaderInfo.substring(pathListIndex)
                    .replace(StringDecryptor.decrypt2(new byte[]{}, 28), "").replaceAll(StringDecryptor.decrypt2(new byte[]{}, 38), "");
            return pathList.split(StringDecoder.decode(new byte[]{}, 163));
        }
        // A loader whose text lacks the marker yields null, the same as a missing loader.
        return null;
    }

    public static boolean isEmptyBytes(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 计算文件摘要
     *
     * @param file 文件路径
     * @return 摘要信息的hex形式
     */
    public static String digestFile(File file) {
        // A missing path or a directory both give an empty string, which is indistinguishable from
        // a read or digest failure.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digester = null;
        FileInputStream in = null;
        // read returns how many bytes it filled, so only that many are hashed; a 25480-byte file
        // is fed as 20480 bytes, then 5000.
        byte buffer[] = new byte[20480];
        int len = 0;
        // The exception is only recorded here, so the stream can be closed below before returning
        // the empty result.
        Exception error = null;
        try {
            try {
                digester = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 222));
                in = new FileInputStream(file);
                while ((len = in.read(buffer)) != -1) {
                    digester.update(buffer, 0, len);
                }
            } catch (Exception e) {
                error = e;
                SecBoxLog.logErrorWithCause(StringDecoder.decode(new byte[]{}, 16), new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 242))
                        .append(e.getMessage()).toString(), e);
            }
        } catch (Throwable t) {
            // 异常退出前关闭文件流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SecBoxLog.logErrorWithCause(StringDecoder.decode(new byte[]{}, 135), new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 22))
                            .append(e.getMessage()).toString(), e);
                }
            }
            throw t;
        }
        if (error != null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SecBoxLog.logErrorWithCause(StringDecryptor.decrypt2(new byte[]{}, 189), new StringBuilder(StringDecoder.decode(new byte[]{}, 215))
                            .append(e.getMessage()).toString(), e);
                }
            }
            return "";
        }
        // On this path the stream was opened, because any failure to open it sets error and
        // returns above.
        try {
            in.close();
        } catch (IOException e) {
            // A failed close is only logged; the digest already computed is still returned.
            SecBoxLog.logErrorWithCause(StringDecoder.decode(new byte[]{}, 162), new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 114))
                    .append(e.getMessage()).toString(), e);
        }
        return toHex(digester.digest());
    }

    public static String toHex(byte[] byteArray) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255 and
            // prints as ff rather than a negative value.
            String hex = Integer.toHexString(byteArray[i] & 0xff);
            if (hex.length() == 1) {
                // Values below 16 produce a single hex digit, so a decoded prefix is added first
                // to keep each byte at two characters.
                buffer.append(StringDecoder.decode(new byte[]{}, 197));
            }
            buffer.append(hex);
        }
        // Lowercase digits from toHexString are uppercased at the end, so 255 finally reads FF.
        return buffer.toString().toUpperCase();
    }

    /**
     * 计算byte[]的摘要信息
     *
     * @param byteArray 字节数组
     * @return 摘要信息
     */
    public static String digest(byte[] byteArray) {
        // Any failure, including an unknown algorithm name, is logged and turned into an empty
        // string.
        try {
            MessageDigest digester = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 200));
            digester.update(byteArray);
            return toHex(digester.digest());
        } catch (NoSuchAlgorithmException e) {
            SecBoxLog.logErrorWithCause(StringDecryptor.decrypt2(new byte[]{}, 160), new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 116))
                    .append(e.getMessage()).toString(), e);
        } catch (Exception e) {
            SecBoxLog.logErrorWithCause(StringDecryptor.decrypt2(new byte[]{}, 90), new StringBuilder(StringDecoder.decode(new byte[]{}, 112))
                    .append(e.getMessage()).toString(), e);
        }
        return "";
    }

    /**
     * 检查字符串是否为空
     *
     * @param value 字符串数值
     * @return true:为空或者长度为0，false:不为空
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
