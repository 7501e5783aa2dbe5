package com.vivo.mobilead.util;

/** Numbers read from the answer's texts. */
public class NumberUtil {

    /** The whole number a text holds; 0 where it holds none. */
    public static int toInt(String text) {
        try {
            // Surrounding spaces are allowed. Null, empty, decimal and overflowing texts all give
            // 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
