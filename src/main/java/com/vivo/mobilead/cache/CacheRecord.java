package com.vivo.mobilead.cache;

/** What is put into the ad cache under a key: its bytes. */
public class CacheRecord {
    private final byte[] data;

    public CacheRecord(byte[] data) {
        // Kept as given, not copied: later changes to the array show in what put writes.
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
