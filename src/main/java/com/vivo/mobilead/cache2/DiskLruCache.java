/*
 * Keeps entries of valueCount files each on disk and bounds their total byte size by removing the
 * least recently used. open rebuilds the in-memory index from the files present, oldest
 * modification first, and then trims. get, getFile and a committed edit mark an entry as used. An
 * Editor writes each value to a ".tmp" file, and commit renames it over the value, updates size
 * and trims. A Snapshot holds open streams that the caller closes, and closeQuietly also takes
 * null.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of entries on disk, each of valueCount files named "key.index" in its directory, bounded
 * by the total size of its files: past maxSize the least recently used entries are removed. The
 * order of use is kept in memory; an opened cache takes its files' modification times for it.
 */
public final class DiskLruCache implements Closeable {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    /**
     * Access order: get and put move a key to the end, so iteration starts at the least recently
     * used entry, which trimToSize removes first.
     */
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(0, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        directory.mkdirs();
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("not a directory: " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        // Oldest files are put first, so on open the modification times stand in for the order of
        // use.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            String name = file.getName();
            // A leftover temporary file is from an edit not completed before open, so it is
            // dropped.
            if (name.endsWith(".tmp")) {
                file.delete();
            } else if (name.endsWith(".0")) {
                // Each entry is found through its index-0 file: "img.0" gives the key "img".
                String key = name.substring(0, name.length() - 2);
                long[] lengths = new long[valueCount];
                boolean complete = true;
                for (int i = 0; i < valueCount; i++) {
                    File value = cache.file(key, i, false);
                    complete &= value.exists();
                    lengths[i] = value.length();
                }
                // An entry with any value file missing is left out of the index and its size,
                // though its files stay on disk.
                if (complete) {
                    cache.entries.put(key, lengths);
                    cache.size += sum(lengths);
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    private static long sum(long[] lengths) {
        long total = 0;
        for (long length : lengths) {
            total += length;
        }
        return total;
    }

    private File file(String key, int index, boolean temporary) {
        return new File(directory, key + "." + index + (temporary ? ".tmp" : ""));
    }

    public synchronized Snapshot get(String key) throws IOException {
        long[] lengths = entries.get(key);
        if (lengths == null) {
            return null;
        }
        InputStream[] streams = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                streams[i] = new FileInputStream(file(key, i, false));
            }
        } catch (FileNotFoundException e) {
            for (InputStream stream : streams) {
                closeStream(stream);
            }
            remove(key);
            return null;
        }
        // The lengths are copied so that a later edit of the entry does not change what the
        // snapshot reports.
        return new Snapshot(streams, lengths.clone());
    }

    /** The file of an entry's value, null when the entry is not in the cache. */
    public synchronized File getFile(String key, int index) {
        // Looking the key up also marks the entry as recently used.
        return entries.get(key) == null ? null : file(key, index, false);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        long[] lengths = entries.remove(key);
        if (lengths == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            file(key, i, false).delete();
        }
        size -= sum(lengths);
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public synchronized void flush() {
        trimToSize();
    }

    @Override
    public synchronized void close() {
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, long[]>> eldest = entries.entrySet().iterator();
        // Removes entries from the eldest end until size is within maxSize; deleting their files
        // and subtracting their lengths keeps size equal to the indexed total.
        while (size > maxSize && eldest.hasNext()) {
            Map.Entry<String, long[]> entry = eldest.next();
            eldest.remove();
            for (int i = 0; i < valueCount; i++) {
                file(entry.getKey(), i, false).delete();
            }
            size -= sum(entry.getValue());
        }
    }

    private synchronized void complete(String key, boolean success) {
        if (success) {
            for (int i = 0; i < valueCount; i++) {
                // A commit counts only if every index has a new temporary file or an old value to
                // keep. An edit of an existing entry may rewrite just some values, but a new key
                // needs all of them.
                success &= file(key, i, true).exists() || file(key, i, false).exists();
            }
        }
        long[] old = entries.get(key);
        long[] lengths = new long[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File temporary = file(key, i, true);
            File value = file(key, i, false);
            // On abort or a failed commit every temporary file is deleted and the indexed entry is
            // left as it was.
            if (success && temporary.exists()) {
                value.delete();
                temporary.renameTo(value);
            } else {
                temporary.delete();
            }
            lengths[i] = value.length();
        }
        if (success) {
            // Only the change is added: old lengths {10, 20} replaced by {15, 5} add 20 - 30,
            // which lowers size by 10.
            size += sum(lengths) - (old == null ? 0 : sum(old));
            entries.put(key, lengths);
            trimToSize();
        }
    }

    public static void closeQuietly(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    private static void closeStream(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Writes an entry's values; they take the place of the old ones on commit. */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Writes go to the ".tmp" file, and the value's file is untouched until commit renames
            // it over.
            return new FileOutputStream(file(key, index, true));
        }

        public void commit() {
            complete(key, true);
        }

        public void abort() {
            complete(key, false);
        }
    }

    /** The values of an entry as they were when it was read. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] streams;
        private final long[] lengths;

        private Snapshot(InputStream[] streams, long[] lengths) {
            this.streams = streams;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return streams[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream stream : streams) {
                closeStream(stream);
            }
        }
    }
}
