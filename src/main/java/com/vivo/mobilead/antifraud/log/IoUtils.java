/*
 * Small helpers for the anti-fraud reports: packing a body as gzip plus Base64 text, turning a
 * ReportBody into JSON, reading files and streams into text, hashing text, and checking a
 * permission against AppContextHolder's context.
 */
package com.vivo.mobilead.antifraud.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.identity.ReportBody;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.request.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class IoUtils {

    /**
     * Accepts null, and any exception thrown by close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /** Packs data for a report: gzip, then Base64 without line breaks. */
    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        try {
            gzip.write(data);
        } finally {
            // Closing writes the gzip trailer, so the bytes are taken only after this point.
            // Reading them before close would yield an incomplete gzip stream.
            gzip.close();
        }
        // NO_WRAP gives one line with no line breaks. Base64 turns n bytes into 4 times ceil(n/3)
        // characters, so 20 gzip bytes become 28 characters.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] data) throws IOException {
        return encode(data);
    }

    public static JSONObject toJson(ReportBody body) {
        // Only the values map goes into the JSON, not the body's id.
        return new JSONObject(body.values);
    }

    /** Whether the app holds the permission of that name. */
    public static boolean isFeatureEnabled(String permission) {
        Context context = AppContextHolder.context;
        // Answers false while no context has been set, which is the case before
        // VivoAntiFraud.create.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        // The file stream is closed by readStream's finally block.
        return readStream(new FileInputStream(file));
    }

    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded with the platform's default charset.
            return out.toString();
        } finally {
            closeQuietly(in);
        }
    }

    /** The MD5 of a text, in hex. */
    public static String digest(String text) {
        try {
            return Md5Util.md5Hex(text);
        } catch (Exception e) {
            // Any failure of the hash gives the empty text rather than an exception.
            return "";
        }
    }
}
