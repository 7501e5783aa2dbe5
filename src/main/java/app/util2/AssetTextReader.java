/*
 * Checks for and reads text files bundled in the app's assets. readAsset first calls assetExists,
 * which lists the asset's directory and looks for an exact name match, and only then opens the
 * file and reads it whole into a string. Neither method throws: a missing asset or an I/O error
 * gives false or an empty string.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.common.base.SingletonBase;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetTextReader extends SingletonBase {
    public static boolean assetExists(String fileName, Context context) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        AssetManager assetManager = context.getAssets();
        String dir = "";
        try {
            // A separator found at index 0, or not found at all, leaves dir empty, so the asset
            // root is listed and the name is compared unchanged.
            if (fileName.lastIndexOf(StringDecoder.decode(new byte[]{41}, 6)) > 0) {
                dir = fileName.substring(0, fileName.lastIndexOf(StringDecoder.decode(new byte[]{100}, 75)));
                fileName = fileName.substring(fileName.lastIndexOf(StringDecryptor.decrypt2(new byte[]{}, 105)) + 1, fileName.length());
            }
            // String.equals makes the match exact and case-sensitive against the directory's
            // entries.
            String[] files = assetManager.list(dir);
            if (files != null) {
                for (String file : files) {
                    if (file.equals(fileName)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readAsset(String fileName, Context context) {
        if (assetExists(fileName, context)) {
            try {
                InputStream open = context.getAssets().open(fileName);
                byte[] buffer = new byte[open.available()];
                open.read(buffer);
                open.close();
                // On KitKat and later the bytes are decoded as UTF-8 through StandardCharsets,
                // while older releases look the charset up by name.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new String(buffer, StandardCharsets.UTF_8) : new String(buffer, Charset.forName(StringDecryptor.decrypt2(new byte[]{}, 229)));
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }
}
