package com.vivo.mobilead.antifraud.deviceid.reader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Reads the device id a handset maker's service gives. A reader gives it through readId() or
 * getIdentifier(); readId(timeout) waits for it that long at most, and answers "" where none came.
 */
public abstract class IdReader {

    /**
     * The pool is shared by all readers; threads are made as needed and dropped after 60 seconds
     * idle.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public String readId() {
        return getIdentifier();
    }

    /** Where the maker's service is not on this device: none. */
    public String getIdentifier() {
        return "";
    }

    /**
     * Runs readId on the pool. A timeout, an exception or an interrupt cancels the read and gives
     * "", and so does a null id.
     */
    public final String readId(long timeoutMillis) {
        Future<String> id = EXECUTOR.submit(() -> readId());
        try {
            String value = id.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return value == null ? "" : value;
        } catch (Exception e) {
            id.cancel(true);
            return "";
        }
    }
}
