/*
 * Keeps downloaded files in a folder under the app's cache directory and finds them again by URL.
 * getCacheFilePath builds each file's path from the cache directory, a fixed folder name, the
 * caller's b64 value and a hash of the URL. isCached tests that path, and downloadInBackground
 * queues a download only when nothing is there yet. readCachedContent reads the file through
 * findCachedFile, which falls back to the first file listed in the folder that getFirstCachedFile
 * resolves. Lookups return an empty string or false instead of throwing when inputs are unusable
 * or files are missing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;
import com.vivo.mobilead.request.DownloadCallback;
import com.vivo.mobilead.request.DownloadRequest;
import com.vivo.mobilead.request.HttpRequester;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import com.vivo.mobilead.cache2.FileUtils2;

public class CacheFileUtils {

    /**
     * These early returns matter because getCacheFilePath returns "" for the same inputs, which
     * makes isCached false, so without them a download with unusable arguments would still be
     * queued.
     */
    public static void downloadInBackground(final Context context, final String url, final String b64, final DownloadCallback callback) {
        if(context == null) {
            return;
        }

        if(TextUtils.isEmpty(url)) {
            return;
        }

        if(TextUtils.isEmpty(b64)) {
            return;
        }

        if(!isCached(context, url, b64)) {
            // The download runs on a ThreadUtils2 worker and this method returns at once; the
            // Callable's null result is not read here, so outcomes reach the caller only through
            // the callback given to DownloadRequest.
            ThreadUtils2.submitTask(new Callable<Object>() {
                @Override
                public Object call() {
                    try {
                        DownloadRequest downloadRequest = new DownloadRequest(context, url, b64, callback);
                        HttpRequester httpRequester = new HttpRequester(downloadRequest);
                        httpRequester.execute();
                    } catch (RequestException e) {
                        // failed downloads are ignored
                    }
                    return null;
                }
            });
        }

    }

    /**
     * Requires a non-null context, since getCacheDir is called on it without a check.
     */
    public static String getFirstCachedFile(Context context) {
        StringBuffer buffer = new StringBuffer()
                .append(context.getCacheDir().getAbsolutePath())
                .append(File.separator)
                .append(StringDecoder.decode(new byte[]{-116, -1}, 230)).append(File.separator);
        File folder = new File(buffer.toString());
        if(!folder.exists() || !folder.isDirectory()) {
            return "";
        }

        // File.listFiles gives no ordering guarantee, so "first" is whatever the file system lists
        // first and may be a directory; it returns null on an I/O error, which the check below
        // covers.
        File[] files = folder.listFiles();
        if(files != null && files.length != 0) {
            return files[0].getAbsolutePath();
        }

        return "";
    }

    /**
     * Returns the exact path only when it is a regular file; otherwise it falls back to any
     * regular file listed first in the folder, so content from another URL can be returned.
     * Invalid inputs give "" without trying the fallback.
     */
    private static String findCachedFile(Context context, String url, String b64) {
        String cachedFilePath = CacheFileUtils.getCacheFilePath(context, url, b64);
        if(!TextUtils.isEmpty(cachedFilePath)) {
            File file = new File(cachedFilePath);
            if (file.exists() && file.isFile()) {
                return cachedFilePath;
            } else {
                String firstCachedFilePath = getFirstCachedFile(context);
                if(!TextUtils.isEmpty(firstCachedFilePath)) {
                    File firstCachedFile = new File(firstCachedFilePath);
                    if (firstCachedFile.exists() && firstCachedFile.isFile()) {
                        return firstCachedFilePath;
                    }
                }
            }
        }
        return "";
    }

    public static boolean isCached(Context context, String url, String b64) {
        String cachedFilePath = CacheFileUtils.getCacheFilePath(context, url, b64);
        if(!TextUtils.isEmpty(cachedFilePath)) {
            File file = new File(cachedFilePath);
            // exists() is also true for a directory at this path, whereas findCachedFile requires
            // a regular file.
            return file.exists();
        }
        return false;
    }

    public static boolean createCacheDir(Context context) {
        StringBuffer buffer = new StringBuffer()
                .append(context.getCacheDir().getAbsolutePath())
                .append(File.separator)
                .append(StringDecoder.decode(new byte[]{-128, -13}, 234)).append(File.separator);

        File folder = new File(buffer.toString());

        if(!folder.exists()) {
            // True only when the folder is created by this call; false both when it already exists
            // and when mkdir fails, and mkdir does not create missing parents.
            return folder.mkdir();
        } else {
            return false;
        }
    }

    public static String readCachedContent(Context context, String url, String b64) {
        // An empty result covers invalid inputs, no file, a read failure and an empty file alike.
        String cachedFile = findCachedFile(context, url, b64);
        if(!TextUtils.isEmpty(cachedFile)) {
            try {
                return FileUtils2.readFile(new File(cachedFile));
            } catch (IOException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Pure string building with no file system check; the result has the form cacheDir/folder/
     * followed by b64, a separator, the URL hash and a suffix, all three fixed parts coming from
     * StringDecryptor.
     */
    public static String getCacheFilePath(Context context, String url, String b64) {
        if(context == null) {
            return "";
        }

        if(TextUtils.isEmpty(url)) {
            return "";
        }

        if(TextUtils.isEmpty(b64)) {
            return "";
        }

        StringBuffer buffer = new StringBuffer()
                .append(context.getCacheDir().getAbsolutePath())
                .append(File.separator)
                .append(StringDecryptor.decrypt2(new byte[]{}, 153)).append(File.separator)
                .append(b64)
                .append(StringDecryptor.decrypt2(new byte[]{}, 238)).append(HashUtils.hashString(url))
                .append(StringDecryptor.decrypt2(new byte[]{}, 33));
        return buffer.toString();
    }
}
