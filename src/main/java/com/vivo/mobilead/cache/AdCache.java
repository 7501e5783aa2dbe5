/*
 * Stores each key's bytes in one file in a folder, and names the file by the key's hashCode. put
 * writes the file, then deletes the oldest files by modification time once there are more than
 * maxEntries. get deletes a file older than ttl seconds and returns null for it. The age counts
 * from the last put, because reading does not change the time. All file work is synchronized on
 * the cache.
 */
package com.vivo.mobilead.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The ad cache on disk: one file a key in its folder. An entry older than the time to live (seconds) is
 * expired and taken out when it is asked for; past the most entries, the oldest go first.
 */
public class AdCache {
    private final File directory;
    private final int maxEntries;
    private final long ttl;

    private AdCache(Builder builder) {
        this.directory = builder.directory;
        this.maxEntries = builder.maxEntries;
        this.ttl = builder.ttl;
        directory.mkdirs();
    }

    public synchronized void put(String key, CacheRecord record) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(record.getData());
        } catch (IOException e) {
            return;
        }
        File[] files = directory.listFiles();
        // Every file in the folder counts, not only keys put here: with 103 files and maxEntries
        // 100, sorting oldest first deletes the 3 oldest.
        if (files != null && files.length > maxEntries) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            for (int i = 0; i < files.length - maxEntries; i++) {
                files[i].delete();
            }
        }
    }

    public synchronized AdCacheEntry get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // ttl is in seconds: with the default 10800 (3 hours), a file written 3 hours and one
        // minute ago is deleted and null is returned.
        if (System.currentTimeMillis() - file.lastModified() > ttl * 1000) {
            file.delete();
            return null;
        }
        return new AdCacheEntry(file);
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    public synchronized void clear() {
        File[] files = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The path of the key's file; with liveOnly, "" unless a live entry is there. */
    public String getPath(String key, boolean liveOnly) {
        if (liveOnly) {
            AdCacheEntry entry = get(key);
            return entry == null ? "" : entry.getFile().getPath();
        }
        // Without liveOnly the path is returned whether or not a file exists there.
        return file(key).getPath();
    }

    private File file(String key) {
        return new File(directory, String.valueOf(key.hashCode()));
    }

    /**
     * Defaults are the app's cache folder, 100 entries and a ttl of 3 hours; build creates the
     * folder when it is missing.
     */
    public static class Builder {
        private File directory;
        private int maxEntries = 100;
        private long ttl = 3 * 60 * 60;

        public Builder(Context context) {
            directory = context.getCacheDir();
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder setMaxEntries(int maxEntries) {
            this.maxEntries = maxEntries;
            return this;
        }

        public Builder setTtl(long ttl) {
            this.ttl = ttl;
            return this;
        }

        public AdCache build() {
            return new AdCache(this);
        }
    }
}
