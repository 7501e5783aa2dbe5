package com.vivo.mobilead.antifraud.log;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * 文本与编码辅助工具类。
 * 提供随机串、十六进制编解码、字符串判断等常用工具方法。
 */
public final class TextCodec {

    /**
     * 根据时间戳和随机数生成唯一标识符（Nonce）。
     *
     * @return 生成的唯一标识符字符串
     */
    public static String generateNonce() {
        long timestamp = System.currentTimeMillis();
        Random random = new Random();
        int randomNumber = random.nextInt(100000);
        String nonce = String.format(Locale.CHINA, StringDecryptor.decrypt2(new byte[]{}, 147), timestamp, randomNumber);
        return nonce;
    }

    /**
     * 生成指定长度的随机小写字母字符串。
     *
     * @param length 要生成的字符串长度。
     * @return 生成的随机字符串。
     */
    private static String randomLetters(int length) {
        char[] chars = new char[length];
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            chars[i] = (char) ('a' + random.nextInt(26));
        }

        return new String(chars);
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param data 要转换的字节数组
     * @return 十六进制字符串表示
     */
    private static String toHex(byte[] data) {
        // 使用 StringBuilder 来拼接十六进制字符串，提高效率
        StringBuilder hexBuilder = new StringBuilder(data.length << 1);

        // 遍历每一个字节，转换为十六进制
        for (byte b : data) {
            int value = b;

            // 负值字节加上256，转为0-255范围内的无符号值
            while (value < 0) {
                value += 256;
            }

            // 如果 value 值小于 16，需要在十六进制字符串前补 "0"，确保保持两位十六进制的长度
            if (value < 16) {
                hexBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 123)); // 添加前导零
            }

            // 将数值转换为十六进制字符串并追加
            hexBuilder.append(Integer.toString(value, 16));
        }

        // 返回最终的十六进制字符串
        return hexBuilder.toString();
    }

    /**
     * 判断字符串是否为空或空字符串。
     *
     * @param value 要检查的字符串。
     * @return 如果字符串为空或空，则返回 true，否则返回 false。
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * 比较两个字符串是否相等
     *
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 如果两个字符串相等则返回true，否则返回false
     */
    public static boolean equals(String str1, String str2) {
        return TextUtils.equals(str1, str2);
    }

    /**
     * 将十六进制字符串解码为字节，按位取反后转换为字符串。
     *
     * @param hex 要解码的十六进制字符串。
     * @return 解码后的字符串。
     */
    public static String decodeHex(String hex) {
        return new String(invertBytes(hexToBytes(hex)));
    }

    /**
     * 去除字符串两边的空格，如果输入为null则返回null
     *
     * @param value 要处理的字符串
     * @return 处理后的字符串
     */
    private static String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * 判断字符串是否不为空
     *
     * @param value 要判断的字符串
     * @return 如果字符串不为空返回true，否则返回false
     */
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * 对字节数组中的每个字节进行按位取反操作
     *
     * @param bytes 要操作的字节数组
     * @return 返回按位取反后的新字节数组
     */
    private static byte[] invertBytes(byte[] bytes) {
        byte[] outArr = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // 对每个byte按位取反
            outArr[i] = (byte) (~bytes[i]);
        }
        return outArr;
    }

    /**
     * 判断字符串是否为空白（包括空字符串和全是空格的字符串）。
     *
     * @param value 要检查的字符串。
     * @return 如果字符串为空白，则返回 true，否则返回 false。
     */
    private static boolean isBlank(String value) {
        return isEmpty(value == null ? null : value.trim());
    }

    /**
     * 将null转换为空字符串。
     *
     * @param s 输入的字符串。
     * @return 如果输入字符串不为null，则返回原字符串；否则返回空字符串。
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 将十六进制字符串转换为字节数组。
     *
     * @param data 要转换的十六进制字符串。
     * @return 转换后的字节数组。
     */
    private static byte[] hexToBytes(String data) {
        byte[] bytes = data.getBytes();
        int len = bytes.length;
        byte[] outArr = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // 每两个十六进制字符解析为一个字节
            String halfByte = new String(bytes, i, 2);
            byte byteVal = (byte) Integer.parseInt(halfByte, 16);
            outArr[i / 2] = byteVal;
        }
        return outArr;
    }

    /**
     * 判断字符串去除首尾空白后是否不为空。
     *
     * @param s 要检查的字符串。
     * @return 如果字符串不为空白，则返回true；否则返回false。
     */
    private static boolean isNotBlank(String s) {
        return isNotEmpty(s == null ? null : s.trim());
    }

    /**
     * 对字符串的字节按位取反后转换为十六进制字符串。
     *
     * @param s 要编码的字符串。
     * @return 编码后的十六进制字符串。
     */
    private static String encodeInverted(String s) {
        byte[] temp = s.getBytes();
        byte[] bytes = invertBytes(temp);
        int len = bytes.length;
        StringBuilder hex = new StringBuilder(len << 1);
        int unsignedByte;
        for (byte aByte : bytes) {
            unsignedByte = aByte;
            while (unsignedByte < 0) {
                unsignedByte = unsignedByte + 256;
            }
            if (unsignedByte < 16) {
                hex.append(StringDecoder.decode(new byte[]{42}, 26));
            }
            hex.append(Integer.toString(unsignedByte, 16));
        }
        return hex.toString();
    }

}
