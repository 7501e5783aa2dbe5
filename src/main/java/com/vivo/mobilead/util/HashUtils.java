/*
 * Builds identifiers and hex digests. hashToHex runs a MessageDigest, whose algorithm is named by
 * a decoded string, and writes each digest byte as two hex characters. hashString and
 * generateHashedUuid feed it a string's bytes or a random UUID, and generateShortUuid trims that
 * hash to 16 characters. generateRawUuid strips a pattern from a fresh UUID, and generateUniqueId
 * prefixes that with the current time in milliseconds.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class HashUtils {

    /**
     * 将字节数组转换为十六进制哈希字符串
     * @param data 待哈希的数据
     * @return 十六进制哈希字符串，出错时返回已拼接的部分
     */
    public static String hashToHex(byte[] data) {
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 130));
            md.update(data);
            byte[] digestBytes = md.digest();
            
            for (int i = 0; i < digestBytes.length; i++) {
                // & 0xFF maps negative bytes into 0..255, so byte -1 gives "ff"; byte 10 gives
                // "a", which gets the one-character prefix below.
                String hex = Integer.toHexString(digestBytes[i] & 0xFF);
                if (hex.length() < 2) {
                    hex = StringDecoder.decode(new byte[]{}, 52) + hex;
                }
                hexString.append(hex);
            }
        } catch (Exception e) {
            // On failure the partly built string is returned, which is empty if the digest itself
            // failed.
            e.printStackTrace();
        }
        return hexString.toString();
    }

    /**
     * 生成哈希化的UUID
     * @return 哈希化UUID
     */
    public static String generateHashedUuid() {
        String uuid = UUID.randomUUID().toString();
        return hashString(uuid);
    }

    /**
     * 生成短UUID（16位）
     * @return 16位短UUID
     */
    public static String generateShortUuid() {
        String uuidHash = generateHashedUuid();
        // A hash that is empty or shorter than 16 characters is returned whole.
        if (!TextUtils.isEmpty(uuidHash) && uuidHash.length() >= 16) {
            return uuidHash.substring(0, 16);
        }
        return uuidHash;
    }

    /**
     * 生成原始UUID字符串
     * @return UUID字符串
     */
    public static String generateRawUuid() {
        String uuid = UUID.randomUUID().toString();
        // replaceAll treats its first argument as a regular expression and removes every match.
        return uuid.replaceAll(StringDecryptor.decrypt2(new byte[]{}, 68), "");
    }

    /**
     * 对字符串进行哈希处理
     * @param input 输入字符串
     * @return 哈希后的字符串
     */
    public static String hashString(String input) {
        // input must be non-null, and its bytes come from the platform default charset.
        return hashToHex(input.getBytes());
    }

    /**
     * 生成格式化的UUID（时间戳 + 原始UUID）
     * @return 格式化的UUID字符串
     */
    public static String generateUniqueId() {
        long timestamp = System.currentTimeMillis();
        String uuid = generateRawUuid();
        // The millisecond timestamp and the raw UUID are joined by a fixed separator string.
        return timestamp + StringDecryptor.decrypt2(new byte[]{}, 159) + uuid;
    }
}
