/*
 * Stores downloaded content on disk, keyed by a hex digest of its url, in three size-bounded
 * DiskLruCache stores and in a directory of unzipped content tracked by an in-memory LRU of paths.
 * openCaches must run first, because every other method reads the fields it fills. Writes copy a
 * caller's stream into an entry through writeToCache or unzip it through putToPathIndex. Reads
 * open a snapshot of value 0 of the entry, consume it, and close it in a finally block. Bitmap
 * reads decode either only the bounds or the pixels, and getSampleSize turns bounds into a sample
 * factor for getSampledBitmap. Most failures are logged and turned into null, false, -1, 1 or "".
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.ImageCallback;
import com.vivo.mobilead.util.CloseUtils;
import com.vivo.mobilead.util.ImageLoadTask;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import static app.crypto.StringDecryptor.decrypt2;
import static app.crypto.StringDecoder.decode;

/**
 * One shared instance reached through getInstance. Its caches stay null until openCaches succeeds
 * for each of them.
 */
public class ImageCache {

    private static final String TAG = decrypt2(new byte[]{}, 67);

    /**
     * Store that all bitmap, byte, size and lookup reads go through, opened with a 20 MiB limit.
     */
    private DiskLruCache resourceCache;

    /**
     * Store with a 10 MiB limit, written by putImage and checked by hasImage and getImagePath.
     */
    private DiskLruCache imageCache;

    /**
     * Store with a 10 MiB limit, written by putFile and checked by hasFile and getFilePath.
     */
    private DiskLruCache fileCache;

    /**
     * Directory whose children are the unzipped entries named by hash key; getPath and
     * putToPathIndex use it without a null check.
     */
    private File cacheDir;

    /**
     * Maps hash key to absolute path, holding at most 50 entries. Evicting an entry also deletes
     * its path on disk.
     */
    private LruCache<String,String> pathIndex;

    public static String getTag() {
        return TAG;
    }

    /**
     * Holder idiom: the instance is built when the holder class is first loaded, on the first
     * getInstance call.
     */
    public static class SingletonHolder{
        private static final ImageCache INSTANCE = new ImageCache();

        public static ImageCache getInstance(){
            return INSTANCE;
        }
    }

    public static ImageCache getInstance() {
        return SingletonHolder.getInstance();
    }

    private ImageCache() {

    }

    /**
     * Opens stores 1 to 3 and the indexed directory (type 4). Each call replaces the earlier store
     * or index, and a failure for one type leaves only that field unset.
     */
    public void openCaches(Context context) {
        openCache(1, context, decrypt2(new byte[]{}, 136),1, 1, 20971520);
        openCache(2, context, decrypt2(new byte[]{}, 237),1, 1,10485760);
        openCache(3, context, decode(new byte[]{}, 133),1, 1,10485760);
        openCache(4,context,decode(new byte[]{},181),1,1,50);
    }

    // Types 1-3 open disk caches; type 4 indexes a plain directory through an in-memory LRU of paths
    private void openCache(int type, Context context, String dir, int version, int valueCount, long size) {
        // The directory name is appended to the cache path with no separator inserted between
        // them.
        String cachePath = context.getCacheDir().getAbsolutePath() + dir;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdir();
        }

        // Checked again because mkdir creates only one level and can fail, in which case nothing
        // is opened and the field stays null.
        if (file.exists()) {
            try {
                if (type == 1) {
                    resourceCache = DiskLruCache.open(file, version, valueCount, size);
                } else if (type == 2) {
                    imageCache = DiskLruCache.open(file, version, valueCount, size);
                } else if (type == 3) {
                    fileCache = DiskLruCache.open(file, version, valueCount, size);
                } else if (type == 4){
                    cacheDir = file;
                    // The size 50 is an entry count here, since LruCache counts each entry as 1
                    // when sizeOf is not overridden.
                    pathIndex = new LruCache<String, String>((int) size){
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.info(getTag(),key + decrypt2(new byte[]{}, 123) + oldValue + decrypt2(new byte[]{}, 69) + newValue);
                            // Only true evictions delete the old path. A put that replaces a
                            // value, or an explicit remove, leaves the file alone.
                            if (evicted){
                                FileUtils2.deleteAsync(oldValue);
                            }
                        }
                    };

                    // Seeds the index with every child of the directory, using its name as the
                    // key. With more than 50 children, the earliest-seeded ones are evicted during
                    // this loop and their files deleted.
                    for (File list : file.listFiles()) {
                        pathIndex.put(list.getName(), list.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.info(TAG, decrypt2(new byte[]{}, 43) + e.getMessage());
            } catch (Exception e){
                LogUtil.info(TAG, decode(new byte[]{},156) + e.getMessage());
            }
        }
    }

    public boolean putResource(String url, InputStream inputStream) {
        return writeToCache(resourceCache, url, inputStream);
    }

    public boolean putImage(String url, InputStream inputStream) {
        return writeToCache(imageCache, url, inputStream);
    }

    public boolean putFile(String url, InputStream inputStream) {
        return writeToCache(fileCache, url, inputStream);
    }

    /**
     * Returns true at once when the key is already indexed and the stream is not read. Otherwise
     * it unzips into cacheDir under the key, and indexes the result only if the unzip reports
     * success. Any exception, including a null index before openCaches, yields false.
     */
    public boolean putToPathIndex(String url,InputStream inputStream){
        try {
            String key = hashKey(url);
            if (!TextUtils.isEmpty(pathIndex.get(key))){
                return true;
            }

            String path = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
            if(FileUtils2.unzip(path,inputStream)){
                pathIndex.put(key,path);
                return true;
            }
        } catch (Exception e){
            //ignored
        }
        return false;
    }

    /**
     * Copies the whole stream into value 0 of the entry for the url's hash key. It returns true
     * only after the editor is committed. Closing the buffered wrapper in finally also closes the
     * caller's inputStream, so the stream is consumed and closed whether or not the write
     * succeeds.
     */
    public boolean writeToCache(DiskLruCache cache, String url, InputStream inputStream) {
        if (cache == null) {
            LogUtil.info(TAG, decode(new byte[]{}, 217));
            return false;
        }
        String key = "";
        boolean result = false;
        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            key = hashKey(url);
            editor = cache.edit(key);
            // When edit returns no editor, nothing is written and result stays false, but the
            // store is still flushed below.
            if (editor != null) {
                outputStream = editor.newOutputStream(0);
                final int CAPICITY = 8 * 1024;
                bufferedOutputStream = new BufferedOutputStream(outputStream, CAPICITY);
                bufferedInputStream = new BufferedInputStream(inputStream, CAPICITY);
                int next;
                // Copies one byte per call. The 8 KiB buffers on both sides keep this from
                // reaching the underlying streams byte by byte.
                while ((next = bufferedInputStream.read()) != -1) {
                    bufferedOutputStream.write(next);
                }
                bufferedOutputStream.flush();
                // Flushing the buffer before commit makes sure the entry holds every byte that was
                // read.
                editor.commit();
                result = true;
            }
            cache.flush();
        } catch (IOException e) {
            LogUtil.info(TAG, decrypt2(new byte[]{}, 240) + e.getMessage());

            // Aborting drops the half-written entry so a later read does not see partial content.
            // Non-IO exceptions skip this step and only log.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                    LogUtil.info(TAG, decrypt2(new byte[]{}, 118) + e.getMessage());
                }
            }
        } catch (Exception e1) {
            LogUtil.info(TAG, decode(new byte[]{}, 93) + e1.getMessage());
        } finally {

            try {
                CloseUtils.closeQuietly(bufferedOutputStream);
                CloseUtils.closeQuietly(bufferedInputStream);
            } catch (Exception e) {
                LogUtil.info(TAG, decrypt2(new byte[]{}, 173) + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Reads the whole resource entry into a byte array. A missing entry or an unopened cache
     * raises an exception inside the try, which is logged and returns null.
     */
    public byte[] getBytes(String url) {

        String key;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            key = hashKey(url);
            snapshot = resourceCache.get(key);
            inputStream = snapshot.getInputStream(0);
            if (null != inputStream) {
                outputStream = new ByteArrayOutputStream();
                // The buffer is sized to the stored length, so an entry of 1,200 bytes is usually
                // read in one pass. An empty entry yields an empty array, since a read of 0 bytes
                // returns 0 and ends the loop.
                int size = (int) snapshot.getLength(0);
                byte[] bTemp = new byte[size];
                int next = 0;
                inputStream.mark(size);
                while ((next = inputStream.read(bTemp, 0, size)) > 0) {
                    outputStream.write(bTemp, 0, next);
                }
                outputStream.flush();
                return outputStream.toByteArray();
            }
            return null;
        } catch (Exception e) {
            LogUtil.info(TAG, decode(new byte[]{}, 223) + e.getMessage());
            return null;
        } finally {
            DiskLruCache.closeQuietly(snapshot);
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtil.info(TAG, decode(new byte[]{},196) + e.getMessage());
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    LogUtil.info(TAG, decode(new byte[]{}, 87) + e2.getMessage());
                }
            }
        }
    }

    /**
     * Asks the resource store for the file backing value 0 of the entry. Any exception, including
     * an unopened cache, gives null.
     */
    public File getFile(String url) {
        try {
            String key = hashKey(url);
            return resourceCache.getFile(key, 0);
        } catch (Exception e) {
            LogUtil.info(TAG, decrypt2(new byte[]{}, 79) + e.getMessage());
            return null;
        } finally {
            DiskLruCache.closeQuietly((DiskLruCache.Snapshot) null);
        }
    }

    /**
     * Looks in the index first, then falls back to cacheDir/key on disk, adding it to the index
     * when found. Returns "" when neither has it.
     */
    public String getPath(String url){
        String key = hashKey(url);
        String path = pathIndex.get(key);
        if (!TextUtils.isEmpty(path)){
            return path;
        }

        path = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
        File file = new File(path);
        if (file.exists()) {
            String absolute = file.getAbsolutePath();
            pathIndex.put(key,absolute);
            return absolute;
        } else {
            return "";
        }
    }

    // Hex digest of the url; falls back to the string hash code if hashing fails
    public String hashKey(String url) {
        // An empty url gives an empty key. hasEntry treats that as absent, while the write and
        // read paths pass it on to the store unchanged.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String key;
        try {
            MessageDigest digest = MessageDigest.getInstance(decrypt2(new byte[]{}, 66));
            // Uses the platform default charset, so the same url can give different keys on
            // platforms with a different default.
            digest.update(url.getBytes());
            key = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback key is a decimal hash code, such as "-1234567", not hex, and different
            // urls can share it.
            key = String.valueOf(url.hashCode());
        } catch (Exception e) {
            key = String.valueOf(url.hashCode());
        }
        return key;
    }

    /**
     * Returns -1 for an empty url, an unopened cache or a missing entry. Otherwise it returns
     * available() of the entry's stream, or stays -1 if an exception is thrown first.
     */
    public int getSize(String url) {
        int size = -1;
        if (TextUtils.isEmpty(url)){
            return size;
        }

        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            if (resourceCache == null) {
                return size;
            }

            snapshot = resourceCache.get(hashKey(url));
            if (snapshot == null) {
                return size;
            }

            inputStream = snapshot.getInputStream(0);

            if (inputStream == null) {
                return size;
            }

            size = inputStream.available();
        } catch (Exception e) {
            LogUtil.error(TAG, decrypt2(new byte[]{},92) + e.getMessage());
        } finally {
            try {
                CloseUtils.closeQuietly(inputStream, snapshot);
            } catch (Exception e) {
                LogUtil.error(TAG, decrypt2(new byte[]{},142) + e.getMessage());
            }
        }
        return size;
    }

    /**
     * An empty url or an unopened resource store reports null to the callback at once, on the
     * caller's thread. Otherwise the work is handed to an ImageLoadTask on TaskExecutor.
     */
    public void loadImage(String url, int sampleSize, ImageCallback callback) {
        if (TextUtils.isEmpty(url) || resourceCache == null){
            if (callback != null){
                callback.onLoaded(url,null);
            }
            return;
        }

        TaskExecutor.execute( new ImageLoadTask(url,sampleSize,callback));
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it keeps the urls that
     * have no resource entry, in their original order and with duplicates kept.
     */
    public ArrayList<String> filterNotCached(ArrayList<String> list) {
        if (null == list || list.isEmpty()) {
            return null;
        }
        ArrayList<String> imageUrlList = new ArrayList<>();
        for (String url : list) {
            if (!hasResource(url)) {
                imageUrlList.add(url);
            }
        }
        return imageUrlList;
    }

    public boolean hasImage(String url) {
        return hasEntry(imageCache, url);
    }

    public boolean hasResource(String url) {
        return hasEntry(resourceCache, url);
    }

    public boolean hasFile(String url) {
        return hasEntry(fileCache, url);
    }

    /**
     * Existence is tested by opening a snapshot and closing it in finally. Any exception counts as
     * absent.
     */
    public boolean hasEntry(DiskLruCache cache, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (cache == null) {
            LogUtil.info(TAG, decrypt2(new byte[]{},232));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;

        try {
            String key = hashKey(url);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            snapshot = cache.get(key);
            return snapshot != null;
        } catch (IOException e) {
            LogUtil.info(TAG, decrypt2(new byte[]{},146) + e.getMessage());
        } catch (Exception e1) {
            LogUtil.info(TAG, decrypt2(new byte[]{}, 243) + e1.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                    snapshot = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decrypt2(new byte[]{}, 90) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Decodes only the bounds of the stored image, so no pixel memory is allocated, and returns
     * {width, height}. When the data cannot be decoded, the platform leaves outWidth and outHeight
     * at -1.
     */
    public int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (resourceCache == null) {
            LogUtil.info(TAG, decode(new byte[]{}, 30));
            return null;
        }

        String key = "";
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            key = hashKey(url);
            snapshot = resourceCache.get(key);
            if (snapshot == null) {
                return null;
            }

            inputStream = snapshot.getInputStream(0);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int[] imageSize = new int[]{options.outWidth,options.outHeight};

            return imageSize;
        } catch (Exception e) {
            LogUtil.info(TAG, decode(new byte[]{},54) + e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decode(new byte[]{}, 173) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                    snapshot = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decode(new byte[]{},84) + e.getMessage());
                }
            }

        }
    }

    /**
     * Builds a path from the cache directory, fixed segments and the hash key, but only after
     * hasFile confirms the entry exists. Otherwise it returns "".
     */
    public String getFilePath(Context context, String url) {
        if (hasFile(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + decode(new byte[]{},163) + decode(new byte[]{},63) + hashKey(url) + decode(new byte[]{},21);
            } catch (Exception e) {
                LogUtil.info(TAG, decrypt2(new byte[]{}, 171) + e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * Same dispatch as loadImage; when it does not dispatch, the callback receives null on the
     * caller's thread.
     */
    public void loadBitmap(String url, int sampleSize, ImageCallback callback) {
        if (!TextUtils.isEmpty(url) && resourceCache != null || callback == null){
            TaskExecutor.execute(new ImageLoadTask(url, sampleSize, callback));
            return;
        }

        callback.onLoaded(url,null);
    }

    /**
     * Decodes the full-size bitmap from the resource entry. It returns null for an empty url, an
     * unopened cache, a missing entry or a decode failure.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (resourceCache == null) {
            LogUtil.info(TAG, decrypt2(new byte[]{},33));
            return null;
        }

        String key = "";
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            key = hashKey(url);
            snapshot = resourceCache.get(key);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            LogUtil.info(TAG, decrypt2(new byte[]{}, 171) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decrypt2(new byte[]{}, 60) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                    snapshot = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decode(new byte[]{},104) + e.getMessage());
                }
            }

        }
        return bitmap;
    }

    /**
     * Returns a whole-number downscale factor of at least 1 from the stored image's bounds and the
     * requested size. It also returns 1 when both sizes are 0, the entry is missing or decoding
     * throws.
     */
    public int getSampleSize(String url, float reqWidth, float reqHeight) {
        if (TextUtils.isEmpty(url) || (reqWidth == 0 && reqHeight == 0)) {
            return 1;
        }
        if (resourceCache == null) {
            LogUtil.info(TAG, decrypt2(new byte[]{}, 48));
            return 1;
        }

        String key = "";
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            key = hashKey(url);
            snapshot = resourceCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                // A requested size of 0 makes that ratio 1, so when only one size is 0 the minimum
                // is at most 1 and the result is 1.
                final int ratioWidth = reqWidth == 0 ? 1 : (int) Math.floor(options.outWidth / reqWidth);
                final int ratioHeight = reqHeight == 0 ? 1 : (int) Math.floor(options.outHeight / reqHeight);
                // Taking the smaller ratio keeps both sides at least as large as requested. For
                // example, 1000x600 with a request of 300x200 gives floor(3.33)=3 and
                // floor(3.0)=3, so the factor is 3.
                final int scale = Math.min(ratioWidth, ratioHeight);
                if (scale <= 1) {
                    return 1;
                } else {
                    return scale;
                }
            }
        } catch (Exception e) {
            LogUtil.info(TAG, decrypt2(new byte[]{}, 238) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decrypt2(new byte[]{},52) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                    snapshot = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decrypt2(new byte[]{},190) + e.getMessage());
                }
            }

        }
        return 1;
    }

    /**
     * A scale above 1 decodes with inSampleSize, so each side shrinks by about that factor.
     * Otherwise it decodes at full size, which is the same result as getBitmap.
     */
    public Bitmap getSampledBitmap(String url, int scale) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (resourceCache == null) {
            LogUtil.info(TAG, decrypt2(new byte[]{},0));
            return null;
        }

        String key = "";
        Bitmap bitmap = null;
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            key = hashKey(url);
            snapshot = resourceCache.get(key);

            if (snapshot != null) {
                if (scale > 1) {
                    inputStream = snapshot.getInputStream(0);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            LogUtil.info(TAG, decrypt2(new byte[]{}, 42) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decrypt2(new byte[]{}, 94) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                    snapshot = null;
                } catch (Exception e) {
                    LogUtil.info(TAG, decode(new byte[]{},87) + e.getMessage());
                }
            }

        }
        return bitmap;
    }

    /**
     * Masking with 0xFF turns a negative byte into 0 to 255, and a single digit is zero-padded.
     * For example, bytes {0x0A, -1} become "0aff", two characters per byte.
     */
    private String toHex(byte[] bData) {
        if (bData == null) {
            return "";
        }

        StringBuilder strBuf = new StringBuilder();
        for (int i = 0; i < bData.length; i++) {
            String strTemp = Integer.toHexString(0xFF & bData[i]);
            if (strTemp.length() == 1) {
                strBuf.append('0');
            }
            strBuf.append(strTemp);
        }
        return strBuf.toString();
    }

    /**
     * Same shape as getFilePath, but it checks the image store and uses its own fixed segments
     * around the hash key.
     */
    public String getImagePath(Context context, String url) {
        if (hasImage(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + decrypt2(new byte[]{},104) + decode(new byte[]{},116) + hashKey(url) + decode(new byte[]{},54);
            } catch (Exception e) {
                LogUtil.info(TAG, decrypt2(new byte[]{}, 72) + e.getMessage());
                return "";
            }
        }
        return "";
    }
}
