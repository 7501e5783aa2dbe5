package com.vivo.mobilead.cache;

import java.io.File;

/** A live entry of the ad cache: the file that holds it. */
public class AdCacheEntry {
    private final File file;

    /**
     * Holds the file as found; it can expire or be removed afterwards.
     */
    public AdCacheEntry(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
