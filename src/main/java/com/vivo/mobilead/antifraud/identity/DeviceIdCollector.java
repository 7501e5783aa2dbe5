/*
 * Gathers device identifiers from several stores for an anti-fraud report and writes new ones
 * back. A singleton holds six IdSource fields that stay null until init builds them. Reads go
 * through LockedIdSource, which guards each source with its own read-write lock and turns any
 * timeout or failure into the fallback value. FileIdSource keeps values in files under external
 * storage, PreferenceIdSource keeps them in private SharedPreferences, and the concrete classes
 * only supply paths, names or keys, sometimes changing the stored text on the way in or out.
 * Callers should run init before fillInfo, saveId or getFirstId, or those calls report only empty
 * values.
 */
package com.vivo.mobilead.antifraud.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.log.IoUtils;
import com.vivo.mobilead.antifraud.log.TextCodec;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceIdCollector {

    /**
     * Each field stays null until init assigns it, and every accessor checks for null first.
     */
    private IdSource digestSource;
    private IdSource fileSource;
    private IdSource defaultSource;
    private IdSource listSource;
    private IdSource externalSource;
    private IdSource packageSource;


    private static DeviceIdCollector instance;
    /**
     * Fallback that a source gives on lock timeout, missing data or failure.
     */
    private static String defaultValue = "";

    private DeviceIdCollector() {
    }

    /**
     * Lazily creates the single collector, taking the class lock only while none exists yet.
     */
    public static DeviceIdCollector getInstance() {
        if (instance == null) {
            synchronized (DeviceIdCollector.class) {
                if (instance == null) {
                    instance = new DeviceIdCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Tries each non-null source in list order and returns the first non-empty value. A null
     * source, or any Throwable from one, just moves on to the next, and if none gives a value the
     * result is "".
     */
    private static String firstNonEmpty(List<IdSource> sourceList) {
        for (IdSource idSource : sourceList) {
            if (idSource != null) {
                try {
                    String idString = idSource.read();
                    if (!TextUtils.isEmpty(idString)) {
                        return idString;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return "";
    }

    /**
     * A source of one stored id: read returns it, and write stores a new one.
     */
    public interface IdSource {
        String read();

        void write(String value);
    }

    /**
     * Copies every source's current value into the report, using "" for a source init never
     * created. getFirstId then reads the digest, package and default sources a second time to
     * choose the first id.
     */
    public final void fillInfo(ReportBody e) {
        e.setDigestId(digestSource != null ? digestSource.read() : "");
        e.setFileId(fileSource != null ? fileSource.read() : "");
        e.setDefaultId(defaultSource != null ? defaultSource.read() : "");
        e.setListId(listSource != null ? listSource.read() : "");
        e.setPackageId(packageSource != null ? packageSource.read() : "");
        e.setExternalId(externalSource != null ? externalSource.read() : "");
        e.setFirstId(getFirstId());
    }

    /**
     * Only the digest and file sources are written; FileWriteIdSource wraps the value in its own
     * encoded form before storing it.
     */
    public final void saveId(final String value) {
        if (digestSource != null) {
            digestSource.write(value);
        }
        if (fileSource != null) {
            fileSource.write(value);
        }
    }

    /**
     * Builds the sources in a fixed order. If one constructor throws, the exception is swallowed
     * and every field after it stays null. For example, a failure in FileWriteIdSource leaves the
     * default, list, package and external sources unset. The salt goes to both hashed and file
     * sources, and id is used as a file-name suffix.
     */
    public final synchronized void init(String id, String salt) {

        try {

            digestSource = new HashedIdSource(salt);
            fileSource = new FileWriteIdSource(salt, id);

            defaultSource = new DefaultIdSource();
            listSource = new SingleFileIdSource();
            packageSource = new PackageIdSource();
            externalSource = new ExternalFileIdSource(id);

        } catch (Exception e) {
        }
    }

    public final synchronized String getFileId() {
        if (fileSource == null) {
            return "";
        }
        return fileSource.read();
    }

    /**
     * @return 按顺序取第一个非空的id
     */
    public final synchronized String getFirstId() {
        List<IdSource> sources = new ArrayList<>();
        if (digestSource != null) {
            sources.add(digestSource);
        }
        if (packageSource != null) {
            sources.add(packageSource);
        }
        if (defaultSource != null) {
            sources.add(defaultSource);
        }
        for (IdSource source : sources) {
            String idString = source.read();
            if (!TextUtils.isEmpty(idString)) {
                return idString;
            }
        }
        return "";
    }

    /** The OAID as the handset maker's id reader gives it. */
    public final String getOaid() {
        // Builds a fresh reader from the shared application context on each call instead of
        // keeping one.
        return new com.vivo.mobilead.antifraud.deviceid.reader.DeviceIdManager(AppContextHolder.context).getId();
    }

    public final String getVaid() {
        return com.vivo.mobilead.deviceid.DeviceIdManager.getInstance().getVaid();
    }

    public final String getAaid() {
        return com.vivo.mobilead.deviceid.DeviceIdManager.getInstance().getAaid();
    }

    public final synchronized String getDigestId() {
        if (digestSource == null) {
            return "";
        }
        return digestSource.read();
    }

    /**
     * Wraps a source's storage access in a fair ReentrantReadWriteLock, so readers can share
     * access while a write holds it alone.
     */
    public abstract static class LockedIdSource implements IdSource {

        private ReadWriteLock lock;

        private LockedIdSource() {

            // Fair mode hands the lock out roughly in arrival order, so a waiting writer is not
            // starved by a steady stream of readers.
            lock = new ReentrantReadWriteLock(true);
        }

        @Override
        public final String read() {

            try {

                // Waits at most 50 ms for the read lock. On timeout, or if the wait is
                // interrupted, the caller gets the fallback value rather than blocking.
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {

                    try {

                        return readImpl();
                    } finally {

                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }

            return defaultValue;
        }

        public abstract String readImpl();

        @Override
        public void write(String value) {
            // Null or empty values are dropped before the lock is taken, so stored ids are never
            // blanked out through this path.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                // Unlike read, a write blocks until the lock is free.
                lock.writeLock().lock();
                doWrite(value);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        public abstract void doWrite(String value);
    }


    /**
     * Keeps the id in one or more files whose relative paths the subclass supplies, resolved
     * against the external storage root.
     */
    public abstract static class FileIdSource extends LockedIdSource {

        private FileIdSource() {
        }

        @Override
        public String readImpl() {
            try {
                // If the feature check says no, the method returns null rather than the fallback;
                // both count as empty for callers using TextUtils.isEmpty.
                if (!IoUtils.isFeatureEnabled(StringDecryptor.decrypt(new byte[] { 69, 51, 48, 90, 97, 119, 82, 116, 67, 83, 100, 88, 77, 107, 65, 116, 82, 68, 100, 69, 76, 85, 73, 115, 65, 108, 65, 86, 86, 66, 66, 80, 67, 108, 73, 71, 81, 120, 70, 102, 72, 108, 73, 78, 88, 103, 112, 70, 70, 49, 89, 82, 86, 65, 61, 61, 10 }, 114))) {
                    return null;
                }
                // If the configured blocked set names this kind of source, reading is skipped and
                // the fallback is returned.
                Set<String> blocked = VivoAntiFraud.option.getBlockedSet();
                if (blocked != null && blocked.contains(TextCodec.decodeHex(StringDecoder.decode(new byte[] {}, 70)))) {
                    return defaultValue;
                }

                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }

                String root = getExternalRoot();
                // Paths are tried in list order, and the first file that exists supplies the
                // value. A failure on one file moves on to the next path.
                for (String path : paths) {
                    File file = new File(root + File.separator + path);
                    try {
                        if (file.exists()) {
                            return IoUtils.readFile(file);
                        }
                    } catch (Exception ignored) { }
                }
            } catch (Exception e) {
            }
            return defaultValue;
        }

        /**
         * @return 存储id的文件相对路径
         */
        public abstract List<String> getFilePaths();

        @Override
        public final void doWrite(String value) {
            try {
                // Writing passes the same two checks as reading, so a disabled or blocked source
                // is never written.
                if (!IoUtils.isFeatureEnabled(StringDecryptor.decrypt(new byte[] {}, 48))) {
                    return;
                }
                Set<String> blocked = VivoAntiFraud.option.getBlockedSet();
                if (blocked != null && blocked.contains(TextCodec.decodeHex(StringDecoder.decode(new byte[] {}, 116)))) {
                    return;
                }

                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }

                String root = getExternalRoot();
                for (String path : paths) {
                    File file = new File(root + File.separator + path);
                    File temp;
                    try {
                        // A file that already exists is left alone. A value is only added at paths
                        // that lack one, and a stored id is never overwritten here.
                        if (file.exists()) {
                            continue;
                        }
                        file.getParentFile().mkdirs();
                        // The text is written to a sibling temporary file and then renamed into
                        // place, so the final path appears only after the writer has closed.
                        temp = new File(file.getPath() + StringDecryptor.decrypt(new byte[] {}, 24));
                        if (!TextCodec.isEmpty(value)) {
                            FileWriter writer = null;
                            try {
                                writer = new FileWriter(temp);
                                writer.write(value);
                            } catch (Throwable e) {
                                throw e;
                            } finally {
                                if (writer != null) {
                                    writer.close();
                                }
                            }
                            temp.renameTo(file);
                            continue;
                        }
                        // An empty value skips the write. The exception is caught just below, and
                        // the loop goes on with the next path.
                        throw new IOException(StringDecoder.decode(new byte[] { -47, -72, -44, -79, -111, -2, -116, -84, -50, -73, -61, -90, -43, -11, -112, -3, -115, -7, -128 }, 183));
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception e) {
            }
        }

        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /**
     * Keeps the id as one string in a private SharedPreferences file. The subclass supplies both
     * the file name and the key.
     */
    public abstract static class PreferenceIdSource extends LockedIdSource {

        private PreferenceIdSource() {
        }

        private static SharedPreferences getPreferences(String name) {

            Context c = AppContextHolder.context;

            // Without an application context, no preferences can be opened, so readImpl and
            // doWrite both stop early.
            if (c == null) {

                return null;
            }

            return c.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        /**
         * @return 存储id的preferences 的 名称
         */
        public abstract String getPreferenceName();

        /**
         * @return 存储id的preferences 的 值对应的key
         */
        public abstract String getPreferenceKey();

        @Override
        public String readImpl() {

            try {

                String name = getPreferenceName();
                String key = getPreferenceKey();

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {

                    // Returns null, not the fallback, for a missing name or key. A HashedIdSource
                    // built without a context reaches this case.
                    return null;
                }

                SharedPreferences sp = getPreferences(name);

                if (sp == null) {

                    return null;
                }

                return sp.getString(key, defaultValue);
            } catch (Exception e) {
            }

            return defaultValue;
        }

        @Override
        public final void doWrite(String value) {

            try {

                String name = getPreferenceName();
                String key = getPreferenceKey();

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {

                    return;
                }

                SharedPreferences sp = getPreferences(name);

                if (sp == null) {

                    return;
                }

                SharedPreferences.Editor editor = sp.edit();

                editor.putString(key, value);

                // apply writes asynchronously, so a read straight after may see the new value in
                // memory before it reaches disk.
                editor.apply();
            } catch (Exception e) {
            }
        }
    }

    /**
     * File store whose paths join the first four directory entries with fileBase plus the name
     * given at construction.
     */
    public static final class FileWriteIdSource extends FileIdSource {

        private static final String fileBase = TextCodec.decodeHex(StringDecoder.decode(new byte[] {}, 160));

        private static final String[] directories = {};

        private List<String> filePaths;
        private String rootDir;

        public FileWriteIdSource(String root, String name) {

            // Holds the salt from init, which write places at the front of each stored value.
            rootDir = root;

            String path = fileBase + name;

            filePaths = new ArrayList<>();

            // Expects at least four entries in directories, since each index is read directly.
            for (int i = 0; i < 4; i++) {

                filePaths.add(directories[i] + File.separator + path);
            }
        }

        @Override
        public List<String> getFilePaths() {

            return filePaths;
        }

        @Override
        public void write(String value) {
            try {
                // Stores the salt, a fixed separator and the value, all passed through
                // IoUtils.encodeBytes. A read returns that encoded form as stored.
                byte[] content = (rootDir + StringDecryptor.decrypt(new byte[] {}, 227) + value).getBytes();
                String buffer = IoUtils.encodeBytes(content);
                super.write(buffer);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Tries the external storage root itself (the "" entry) and then four subdirectories, each
     * holding the same file name.
     */
    public static final class ExternalFileIdSource extends FileIdSource {

        private static final String baseName = TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 199));

        private static final String[] directories = { "", TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 112)), TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 107)), TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 33)), TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 161)) };

        private String fileName;
        private List<String> filePaths;

        public ExternalFileIdSource(String name) {

            fileName = baseName + name;

            filePaths = new ArrayList<>();

            for (String d : directories) {

                filePaths.add(d + File.separator + fileName);
            }
        }

        @Override
        public List<String> getFilePaths() {

            return filePaths;
        }

        @Override
        public String readImpl() {
            String value = super.readImpl();
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            // Non-empty file text is returned through SMSDK.xx6 together with the file name,
            // rather than raw.
            return SMSDK.xx6(value, fileName);
        }
    }

    /**
     * Names its preferences file after a digest of the app's package name plus a fixed suffix, and
     * uses that same digest as the key.
     */
    public static final class PackageIdSource extends PreferenceIdSource {

        private static final String packageSuffix = TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 149));

        private PackageIdSource() {
        }

        @Override
        public String getPreferenceName() {
            Context c = AppContextHolder.context;
            if (c == null) {
                // With no context the name is null, so readImpl and doWrite both stop early.
                return null;
            }
            return IoUtils.digest(c.getPackageName() + packageSuffix);
        }

        @Override
        public String getPreferenceKey() {
            return getPreferenceName();
        }

        @Override
        public String readImpl() {
            String thisString = super.readImpl();
            if (TextUtils.isEmpty(thisString)) {
                return defaultValue;
            }
            // Stored text is passed through SMSDK.xx6 with the preference name before it is
            // returned.
            return SMSDK.xx6(thisString, getPreferenceName());
        }
    }

    /**
     * Uses a digest of the salt, a fixed separator and the package name as both file name and key,
     * so different salts give different stores.
     */
    public static final class HashedIdSource extends PreferenceIdSource {

        private String hashedId;

        public HashedIdSource(String root) {
            Context c = AppContextHolder.context;
            // Without a context hashedId stays null, so reads return null and writes do nothing.
            if (c == null) {
                return;
            }
            try {
                hashedId = IoUtils.digest(root + StringDecryptor.decrypt(new byte[] {}, 52) +
                        c.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override
        public String getPreferenceName() {
            return hashedId;
        }

        @Override
        public String getPreferenceKey() {
            return hashedId;
        }
    }

    /**
     * Reads and writes a single fixed file directly under the external storage root.
     */
    public static final class SingleFileIdSource extends FileIdSource {

        private static final String storedName = TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 72));

        private List<String> paths;

        public SingleFileIdSource() {
            paths = new ArrayList<>();
            paths.add(storedName);
        }

        @Override
        public List<String> getFilePaths() {
            return paths;
        }
    }

    /**
     * Reads a fixed preferences file and key that are the same for every app.
     */
    public static final class DefaultIdSource extends PreferenceIdSource {

        private DefaultIdSource() {
        }

        @Override
        public String getPreferenceName() {
            return TextCodec.decodeHex(StringDecoder.decode(new byte[] {}, 226));
        }

        @Override
        public String getPreferenceKey() {
            return TextCodec.decodeHex(StringDecoder.decode(new byte[] {}, 75));
        }
    }

    /**
     * A fixed preference store like DefaultIdSource, but its name and key are computed once when
     * the class loads.
     */
    public static final class StaticIdSource extends PreferenceIdSource {

        private static final String preferenceName = TextCodec.decodeHex(StringDecryptor.decrypt(new byte[] {}, 50));
        private static final String preferenceKey = TextCodec.decodeHex(StringDecoder.decode(new byte[] {}, 5));

        public StaticIdSource() {
        }

        @Override
        public String getPreferenceName() {
            return preferenceName;
        }

        @Override
        public String getPreferenceKey() {
            return preferenceKey;
        }
    }
}
