/*
 * Estimates text width, counting non-ASCII characters as one unit and ASCII characters as half a
 * unit, and cuts text down to a width budget. The two methods classify characters differently:
 * getTextWidth checks whether the char value is below 128, while truncateByWidth checks whether
 * the char takes exactly 3 bytes under a charset named through StringDecryptor.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.crypto.StringDecryptor;

public class TextWidthUtils {

    private static boolean isAsciiChar(char c) {
        // Integer division gives 0 exactly for char values 0–127.
        int number = c / 128;
        if (number == 0) {            //ASCII码一定小于128
            return true;
        }
        return false;
    }

    /**
     * 中文、全角字符算一个字(长度) 英文以及符号，算半个字(长度)
     */
    public static double getTextWidth(String s) {
        if (s == null) {
            return 0;
        }
        double valueLength = 0;
        char[] chars = s.toCharArray();
        for (char aChar : chars) {
            // 非ASCII，即按照一个字（1）算
            if (!isAsciiChar(aChar)) {
                valueLength += 1;
            } else {
                // ASCII标准按半个字算
                valueLength += 0.5;
            }
        }
        // Half units are rounded up, so "abc" = 1.5 becomes 2.
        return Math.ceil(valueLength);
    }

    /**
     * 文字超过该宽度size时，文字按size宽度截断
     */
    public static String truncateByWidth(String str, int size) {
        try {
            if (TextUtils.isEmpty(str)) {
                return "";
            }

            if (size < 1) {
                return "";
            }
            // Only a strictly wider budget returns early; when size equals the width the loop
            // still runs, for example "abc" with size 2 keeps all three chars, since 1.5 ≤ 2.
            if (size > getTextWidth(str)) {
                return str;
            }
            StringBuffer sb = new StringBuffer();
            double tempV = 0;
            char[] chars = str.toCharArray();

            for (char aChar : chars) {
                String aStr;
                aStr = String.valueOf(aChar);
                // Each char is encoded on its own; any char not taking exactly 3 bytes counts as
                // half a unit.
                boolean zh = aStr.getBytes(StringDecryptor.decrypt2(new byte[]{}, 71)).length == 3;
                if (zh) {
                    tempV += 1.0;
                } else {
                    tempV += 0.5;
                }
                // Stops before appending the char that would go over size, so with size 1 and
                // half-unit chars, two are kept.
                if (tempV > size) {
                    break;
                }
                sb.append(aChar);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when encoding fails, such as with an unsupported charset name; str is
            // non-null here, and it is cut to size chars with widths ignored.
            if (str.length() > size) {
                return str.substring(0, size);
            } else {
                return str;
            }
        }
    }
}
