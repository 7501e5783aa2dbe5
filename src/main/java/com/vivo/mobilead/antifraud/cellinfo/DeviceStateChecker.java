/*
 * Builds an anti-fraud fingerprint of the device by running root and emulator checks and joining
 * one text flag per check. getDeviceInfo is the public entry point and calls each private check in
 * a fixed order. The checks look for files on disk, read one file and search it for keywords, and
 * compare Build fields and the given product and board against decoded strings. Each check catches
 * its own exceptions and returns false, so a failing probe still produces a flag.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;
import com.vivo.mobilead.antifraud.log.IoUtils;

public final class DeviceStateChecker {

    private static final String[] suspiciousKeywords = {};

    private static final String[] suBinaryPaths = {};

    private static final String[] knownProductNames = {};

    private static final String[] emulatorPaths = {};

    private static String deviceInfo = "";

    // Builds a string with one flag per check, in a fixed order.
    public static String getDeviceInfo(String product, String board) {
        // Seven flags are appended, and the fourth is always false, so reordering or dropping a
        // check shifts every later flag.
        StringBuilder sb = new StringBuilder();
        sb.append(flagString(checkSuBinary()));
        sb.append(flagString(checkSuFile()));
        sb.append(flagString(checkEmulatorPath()));
        sb.append(flagString(false));
        sb.append(flagString(checkProductName(product)));
        String board1 = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String productName = Build.PRODUCT;
        // Any one matching Build field sets the flag, and the checks stop at the first match.
        // Because the decoded constant is the receiver of equals, a null Build field gives false
        // rather than throwing.
        boolean isEmulator = StringDecoder.decrypt(new byte[]{}, 208).equals(board1)
                || StringDecoder.decrypt(new byte[]{}, 149).equals(bootloader)
                || StringDecryptor.decrypt(new byte[]{}, 215).equals(brand)
                || StringDecryptor.decrypt(new byte[]{}, 9).equals(device)
                || StringDecoder.decrypt(new byte[]{}, 158).equals(model)
                || StringDecoder.decrypt(new byte[]{}, 47).equals(productName)
                || StringDecryptor.decrypt(new byte[]{}, 141).equals(hardware);
        sb.append(flagString(isEmulator));
        sb.append(flagString(checkBoard(board)));
        return sb.toString();
    }

    private static String flagString(boolean bool) {
        // True and false each map to their own decoded token, and every flag in getDeviceInfo is
        // produced here.
        return bool ? StringDecryptor.decrypt(new byte[]{}, 39) : StringDecoder.decrypt(new byte[]{}, 184);
    }

    /**
     * Returns true at the first path that exists. An exception such as a SecurityException from
     * File.exists ends the scan and gives false.
     */
    private static boolean checkSuBinary() {
        try {
            for (String path : suBinaryPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) { }
        return false;
    }

    private static boolean isSupported() {
        return false;
    }

    private static boolean checkProductName(String product) {
        try {
            for (String product1 : knownProductNames) {
                // Matching ignores case, and a null product never matches and does not throw.
                if (product1.equalsIgnoreCase(product)) {
                    return true;
                }
            }
        } catch (Exception ignored) { }
        return false;
    }

    private static boolean checkEmulatorPath() {
        try {
            for (String path : emulatorPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) { }
        return false;
    }

    private static boolean checkSuFile() {
        try {
            File file = new File(StringDecoder.decrypt(new byte[]{}, 82));
            // A missing or unreadable file returns false before any buffer is allocated.
            if (!file.exists() || !file.canRead()) {
                return false;
            }

            // The buffer is sized from file.length() and filled by one read call, and the bytes
            // are turned into text using the platform default charset.
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fis.read(buffer);
                String content = new String(buffer);
                for (String keyword : suspiciousKeywords) {
                    if (content.contains(keyword)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // The stream is closed on every path, including the early return when a keyword
                // matches.
                IoUtils.closeQuietly(fis);
            }
            return false;
        } catch (Throwable t) {
            // Because this catches Throwable, errors such as OutOfMemoryError from a large buffer
            // also give false.
            return false;
        }
    }

    private static boolean checkBoard(String board) {
        try {
            // A null board throws NullPointerException, which is caught and gives false.
            // toLowerCase uses the default locale.
            return board.toLowerCase().equals(StringDecryptor.decrypt(new byte[]{}, 138));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        // Uses the same field-by-field comparison as getDeviceInfo but with different decode keys,
        // so its result can differ from that inline flag.
        return StringDecoder.decrypt(new byte[]{}, 186).equals(board)
                || StringDecoder.decrypt(new byte[]{}, 175).equals(bootloader)
                || StringDecoder.decrypt(new byte[]{}, 174).equals(brand)
                || StringDecryptor.decrypt(new byte[]{}, 39).equals(device)
                || StringDecoder.decrypt(new byte[]{}, 16).equals(model)
                || StringDecoder.decrypt(new byte[]{}, 188).equals(product)
                || StringDecryptor.decrypt(new byte[]{}, 173).equals(hardware);
    }
}
