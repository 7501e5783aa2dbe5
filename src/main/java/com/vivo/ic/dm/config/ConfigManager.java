/*
 * Resolves string configuration values for a package by asking two sources in a fixed order: a
 * shared-preferences source, then a JSON file source. The preferences source first tries, once per
 * instance, to import a JSON file from a base folder whose name must start with a CRC32 checksum
 * of its contents. The file source reads and caches its own JSON file. A process-wide singleton
 * must receive a Context through init before lookups work. getValueForPackage keeps one source
 * list per package name, and findValue returns the first non-empty value, otherwise the caller's
 * default. Both file paths share parseJson and readFile.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /////////////private constants//////////////
    private static final String tag = StringDecoder.decode(new byte[]{}, 191);

    private static final String prefsNameSuffix = StringDecryptor.decrypt2(new byte[]{}, 88);
    private static final String fileDirName = StringDecryptor.decrypt2(new byte[]{}, 59);
    private static final String assetDirName = StringDecoder.decode(new byte[]{}, 249);
    private static final String jsonKeyName = StringDecoder.decode(new byte[]{}, 44);
    private static final String configKey = StringDecoder.decode(new byte[]{}, 77);
    private static final String versionKey = StringDecryptor.decrypt2(new byte[]{}, 191);
    private static final String listKey = StringDecryptor.decrypt2(new byte[]{}, 120);
    private static final String nullTag = null;

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static ConfigManager instance;
    /**
     * Holds the application context set by init; while it is null every lookup returns the
     * caller's default.
     */
    private Context context;
    /**
     * Maps a package name to its ordered source list, preferences first and file second; it is
     * touched only inside the synchronized getValueForPackage.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;

    ////////////inner classes//////////////
    public interface ConfigSource {
        boolean isAvailable();
        String getValue(String key);
    }

    public abstract class ConfigSourceBase implements ConfigSource {
        public String packageName;

        public ConfigSourceBase(String packageName) {
            this.packageName = packageName;
        }
    }

    public class PrefsConfigSource extends ConfigSourceBase implements ConfigSource {
        /**
         * Set before any work is done, so an import is attempted at most once per instance, even
         * when it fails or returns early.
         */
        private boolean loaded = false;
        /**
         * Snapshot taken by getAll on the first getValue; preference changes made later are not
         * seen by this instance.
         */
        private Map<String, ?> prefsCache;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        private void importFile() {
            if (loaded) {
                return;
            }
            loaded = true;

            //find a file in the base folder whose path ends with the package name
            File baseFolder = new File(StringDecoder.decode(new byte[]{}, 191));
            File fileFound = null;
            if (baseFolder.exists()) {
                // Keeps entries whose full path ends with the package name; listFiles returns null
                // when the folder cannot be listed, which the null check below handles.
                File[] files = baseFolder.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        if (pathname == null) {
                            return false;
                        }
                        String pathStr = pathname.getPath();
                        if (TextUtils.isEmpty(pathStr)) {
                            return false;
                        }
                        return pathStr.endsWith(packageName);
                    }
                });
                if (files != null && files.length > 0) {
                    // With several matches only the first is used, and listFiles gives no ordering
                    // guarantee.
                    fileFound = files[0];
                }
            }

            if (fileFound == null || !fileFound.exists()) {
                return;
            }
            String fileName = fileFound.getName();
            // The name must be the checksum text followed by the package name: for a name
            // "abc123pkg" and package "pkg", the index is 3 and the prefix is "abc123".
            int pressIndex = fileName.lastIndexOf(packageName);
            // An index of 0 means the name is just the package name with no checksum prefix, so
            // there is nothing to validate.
            if (pressIndex <= 0) {
                return;
            }

            try {
                SharedPreferences sp = getContext().getSharedPreferences(
                        StringDecryptor.decrypt2(new byte[]{}, 60), 0x00);
                String crc32Literal = fileName.substring(0, pressIndex);
                // If the value stored under this package-suffixed key already equals the name
                // prefix, the file counts as imported and is skipped.
                if (sp.getString(StringDecryptor.decrypt2(new byte[]{}, 181)
                        + packageName, "").equals(crc32Literal)) {
                    Log.i(getTag(),
                            StringDecryptor.decrypt2(new byte[]{}, 238));
                    return;
                }

                //read the content of file
                byte[] data = readFile(fileFound);
                if (data == null) {
                    Log.e(getTag(),
                            StringDecoder.decode(new byte[]{}, 90));
                    return;
                }
                //validate the file with its name.
                CRC32 chksum = new CRC32();
                chksum.update(data);
                // The checksum is formatted with a decoded pattern, and the result must equal the
                // name prefix exactly, including case and padding.
                String cksum = String.format(
                        StringDecryptor.decrypt2(new byte[]{}, 4), chksum.getValue());
                if (!crc32Literal.equals(cksum)) {
                    Log.e(getTag(),
                            StringDecoder.decode(new byte[]{}, 196));
                    return;
                }
                //parse json
                Map<String, String> config = parseJson(data);
                //write into sp.
                if (config != null && config.size() > 0) {
                    SharedPreferences.Editor editor = sp.edit();
                    // The checksum is put in the same edit as the entries, so the skip check above
                    // can match only after a commit that also wrote the data.
                    editor.putString(StringDecryptor.decrypt2(new byte[]{}, 208) + packageName, cksum);
                    Set<Map.Entry<String, String>> entries = config.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    if (!editor.commit()) {
                        Log.e(getTag(),
                                StringDecoder.decode(new byte[]{}, 126));
                    }
                }
            } catch (Exception e) {
                Log.e(getTag(),
                        StringDecryptor.decrypt2(new byte[]{}, 198), e);
            }
        }

        @Override
        public boolean isAvailable() {
            importFile();
            return true;
        }

        @Override
        public String getValue(String key) {
            // A missing value or one that is not a String maps to "", which findValue treats as
            // absent and moves on to the file source.
            SharedPreferences sp = getContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, 18), 0x00);
            if (prefsCache == null) {
                prefsCache = sp.getAll();
            }
            Object value = prefsCache.get(key);
            if (value == null) {
                return "";
            } else if (value instanceof String) {
                return (String) value;
            } else {
                return "";
            }
        }
    }

    public class FileConfigSource extends ConfigSourceBase implements ConfigSource {
        /**
         * Null means not yet loaded. It is set to an empty map before reading, so a read or parse
         * failure is not retried and every key then yields "".
         */
        private Map<String, String> cache;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        private void loadFile() {
            if (cache != null) {
                return;
            }
            cache = new HashMap<String, String>();
            File file = new File(StringDecryptor.decrypt2(new byte[]{}, 144) + packageName);

            //read the content.
            byte[] data = readFile(file);
            if (data == null) {
                Log.e(getTag(),
                        StringDecoder.decode(new byte[]{}, 217));
                return;
            }
            //parse the result.
            try {
                Map<String, String> config = parseJson(data);
                if (config != null) {
                    cache.putAll(config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isAvailable() {
            if (cache != null) {
                return true;
            } else {
                String configFile = StringDecoder.decode(new byte[]{}, 247)
                        + packageName;
                File file = new File(configFile);
                return file.exists();
            }
        }

        @Override
        public String getValue(String key) {
            loadFile();
            // loadFile guarantees cache is non-null here, even after a failed read.
            String value = cache.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    /////////////private method//////////////
    private static String getTag() {
        return tag;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Decodes the bytes with a decoded charset name and trims them before parsing. It throws if
     * the array is missing or malformed, or if an item lacks either field. It drops items whose
     * key or value is empty.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
        JSONObject jobj = new JSONObject(new String(data, StringDecoder.decode(new byte[]{}, 220)).trim());
        //only the presence of the key is checked, not its value.
        if (!jobj.has(StringDecryptor.decrypt2(new byte[]{}, 95))) {
            return null;
        }
        JSONArray items = jobj.getJSONArray(StringDecoder.decode(new byte[]{}, 111));
        Map<String, String> result = new HashMap<String, String>();
        // A later item with the same key overwrites an earlier one: items (a,1), (empty,2), (a,3)
        // give {a=3}.
        for (int i = 0; i < items.length(); ++i) {
            JSONObject item = items.getJSONObject(i);
            String key = item.getString(StringDecoder.decode(new byte[]{}, 176));
            String value = item.getString(StringDecryptor.decrypt2(new byte[]{}, 56));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                result.put(key, value);
            }
        }
        return result;
    }

    //read the whole file content.
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;

        byte[] returnData = null;
        int lengthRead = -1;
        byte[] buffer = new byte[1024];
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream(1024);
            // Copies in chunks of up to 1024 bytes until read reports end of stream.
            while ((lengthRead = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, lengthRead);
            }
            returnData = baos.toByteArray();
        } catch (Exception e) {
            Log.e(getTag(),
                    StringDecoder.decode(new byte[]{}, 174),
                    e);
            returnData = null;
        } finally {
            // Closing happens in finally so the stream is released on both success and failure;
            // close errors are only printed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return returnData;
    }

    /////////////////public method//////////////
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {

    }

    /**
     * Keeps the application context rather than the one passed in. A null argument is logged and
     * ignored, which leaves any earlier context in place.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(getTag(), StringDecoder.decode(new byte[]{}, 26));
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Uses a fixed package name decoded at call time, not the caller's own package.
     */
    public String getValue(String key, String defaultValue) {
        return getValueForPackage(key, defaultValue, StringDecoder.decode(new byte[]{}, 68));
    }

    /**
     * Synchronized, so creating source lists and their lazy loading happen one call at a time.
     */
    public synchronized String getValueForPackage(String key, String defaultVaule, String packageName) {
        if (getContext() == null) {
            Log.e(getTag(), StringDecryptor.decrypt2(new byte[]{}, 232));
            return defaultVaule;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(getTag(), StringDecoder.decode(new byte[]{}, 58));
            return defaultVaule;
        }

        // Only null falls back to the app's own package; an empty string is used as given.
        if (packageName == null) {
            packageName = getContext().getPackageName();
        }

        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<String, List<ConfigSource>>();
        }

        Log.d(getTag(),
                StringDecryptor.decrypt2(new byte[]{}, 77) + sourcesByPackage.size());
        // Source lists are created once per package name and kept for the life of the singleton,
        // so file changes after the first load are not picked up.
        List<ConfigSource> sources = sourcesByPackage.get(packageName);
        if (sources == null) {
            sources = new ArrayList<ConfigSource>();
            sources.add(new PrefsConfigSource(packageName));
            sources.add(new FileConfigSource(packageName));
            sourcesByPackage.put(packageName, sources);
        }

        String value = findValue(key, sources);
        // Both an empty value and "no source had it" map to the caller's default.
        if (TextUtils.isEmpty(value) || "".equals(value)) {
            return defaultVaule;
        }
        return value;
    }

    /**
     * Walks the sources in list order: if preferences give "" and the file source exists with "x",
     * the result is "x". An unavailable source is skipped, and the result is never null.
     */
    private String findValue(String key, List<ConfigSource> sources) {
        String value = null;
        for (ConfigSource source : sources) {
            if (!source.isAvailable()) {
                continue;
            }
            value = source.getValue(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
