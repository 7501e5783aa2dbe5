/*
 * Binds annotated fields of a subclass to a SharedPreferences file through reflection. The file
 * name comes from the nearest PrefFile annotation joined with the constructor's name, and each
 * PrefField field supplies a key and a group. readAll builds the key-to-field table on first use
 * and copies stored values into the fields, once per instance. apply and commit copy field values
 * back, either all of them or only one group. String fields in the encrypt group are stored
 * AES-encrypted and decrypted on read, and readAll, apply and commit share one lock.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AesCipher;
import oooooooo.oO0o0OO.oO0o0OO.OoO0.OoO0.OoO0_2;
import oooooooo.oO0o0OO.oO0o0OO.OoO0.OoO0.oO0o0OO_2;

/**
 * @Description PrefBase
 */
public abstract class PrefsBase {
    private static final String TAG = null;

    /**
     * group priority
     */
    private static final int GROUP_PRIORITY = 0;

    /**
     * group all
     */
    private static final int GROUP_ALL = -1;

    /**
     * group encrypt
     */
    public static final int GROUP_ENCRYPT = 1;

    /**
     * type not know
     */
    private static final int TYPE_Un_know = 0;
    /**
     * type string
     */
    private static final int TYPE_String = 1;
    /**
     * type boolean
     */
    private static final int TYPE_boolean = 2;
    /**
     * short type
     */
    private static final int TYPE_short = 3;
    /**
     * type integer
     */
    private static final int TYPE_int = 4;
    /**
     * type long
     */
    private static final int TYPE_long = 5;
    /**
     * type float
     */
    private static final int TYPE_float = 6;
    /**
     * type string set
     */
    private static final int TYPE_StringSet = 7;

    /**
     * context
     */
    public Context mContext;

    /**
     * preference
     */
    private SharedPreferences mPreference;

    /**
     * preference file
     */
    private String mFileName;

    /**
     * whether the values have already been read
     */
    private boolean mFetchDefaultValue;

    /**
     * a tag variable used in synchronized code
     */
    private final Object mLock = new Object();

    /**
     * key values
     */
    private Map<String, PrefValue> mKeyValues;

    /**
     * Leaves the context, file name and preferences unset.
     */
    public PrefsBase(){}

    /**
     * Example: PrefFile "a" with fileName "b" gives "a" joined to "b" by a separator. If only one
     * is non-empty, that one is the file name. If both are empty, an IllegalAccessError is thrown.
     */
    public PrefsBase(Context context, String fileName) {
        this.mContext = context;
        // Cleared so the first readAll actually reads the file.
        mFetchDefaultValue = false;

        String entryName = getEntryName();
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(entryName)) {
                mFileName = entryName + oO0o0OO_2.OoO0(new byte[]{}, 222) + fileName;
            } else {
                mFileName = fileName;
            }
        } else {
            mFileName = entryName;
        }

        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(oO0o0OO_2.OoO0(new byte[]{}, 4));
        }

        // Private mode limits the file to this app's user ID.
        mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Writes every bound field asynchronously through the editor's apply.
     */
    public void apply() {
        apply(GROUP_ALL);
    }

    /**
     * Writes every bound field synchronously; the result is false when nothing was bound yet or
     * the write fails.
     */
    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * Reads without capturing field values as defaults, so missing keys leave fields at 0, false
     * or null.
     */
    public PrefsBase readAll() {
        return readAll(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * update returns null until readAll has built the field table, so apply before readAll writes
     * nothing.
     */
    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
        }

        // Reached only when update returned null, meaning readAll has not run.
        return false;
    }

    public PrefsBase readAll(boolean fetch) {
        synchronized (mLock) {
            // Built lazily on the first readAll; apply and commit depend on this table existing.
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }

            // The flag makes reading happen once per instance. Later calls, even with fetch true,
            // return without rereading the file.
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, PrefValue> pref : mKeyValues.entrySet()) {
                    String key = pref.getKey();
                    PrefValue value = pref.getValue();

                    // With fetch, the field's current value becomes the default for a missing key.
                    // Example: an int field initialised to 30 with no stored key reads back 30
                    // rather than 0.
                    if (fetch) {
                        PrefValue.setValue(value, get(PrefValue.getField(value)));
                    }

                    Object redValue = read(key, PrefValue.getType(value), PrefValue.getValue(value));
                    // Decryption runs only when the getter returned an object other than the
                    // default itself, so a missing key leaves the plain default in the field.
                    if (redValue != null && redValue != PrefValue.getValue(value)) {
                        if (PrefValue.getGroup(value) == GROUP_ENCRYPT
                                && PrefValue.getType(value) == TYPE_String) {
                            String decryptValue = null;
                            try {
                                decryptValue = AesCipher.decrypt((String) redValue, oO0o0OO_2.OoO0(new byte[]{}, 103), OoO0_2.OoO0(new byte[]{}, 115));
                                set(PrefValue.getField(value), decryptValue);
                            } catch (Exception e) {
                                // If decryption fails, the field keeps its previous value and the
                                // error is logged only when tracing is on.
                                if (HttpDnsLogger.traceEnabled) {
                                    HttpDnsLogger.errorLogWithThrowable(oO0o0OO_2.OoO0(new byte[]{}, 27), OoO0_2.OoO0(new byte[]{}, 88) + PrefValue.getField(value).getName(), e);
                                }
                            }
                            // Skips the plain assignment below, so raw ciphertext never reaches
                            // the field.
                            continue;
                        }
                    }

                    // set obj value
                    set(PrefValue.getField(value), redValue);
                }

                // Set only after every field is read, so the read-once guard takes effect for
                // later calls.
                mFetchDefaultValue = true;
            }
        }

        return PrefsBase.this;
    }

    /**
     * Builds an editor with one put per selected field, or returns null when the field table is
     * absent. GROUP_ALL selects every field; any other value selects only fields whose group
     * equals it.
     */
    private SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, PrefValue> pref : mKeyValues.entrySet()) {
                String key = pref.getKey();
                PrefValue value = pref.getValue();

                if (group != GROUP_ALL && PrefValue.getGroup(value) != group) {
                    continue;
                }

                Object obj = get(PrefValue.getField(value));
                if (obj != null &&
                        PrefValue.getGroup(value) == GROUP_ENCRYPT &&
                        PrefValue.getType(value) == TYPE_String) {
                    // An empty encrypt-group string is skipped, so the value already stored under
                    // that key stays unchanged.
                    if (TextUtils.isEmpty((String) obj)) {
                        continue;
                    } else {
                        try {
                            // If encryption fails, the key is skipped, leaving the earlier stored
                            // value as it was.
                            String encryptValue = AesCipher.encrypt((String) obj, oO0o0OO_2.OoO0(new byte[]{}, 45), oO0o0OO_2.OoO0(new byte[]{}, 13));
                            write(editor, key, PrefValue.getType(value), encryptValue);
                            continue;
                        } catch (Exception e) {
                            if (HttpDnsLogger.traceEnabled) {
                                HttpDnsLogger.errorLogWithThrowable(OoO0_2.OoO0(new byte[]{}, 245), OoO0_2.OoO0(new byte[]{}, 65) + PrefValue.getField(value).getName(), e);
                            }
                            continue;
                        }
                    }
                }

                // Fields outside the encrypt group, non-String encrypt fields and null
                // encrypt-group strings are written as they are.
                write(editor, key, PrefValue.getType(value), obj);
            }

            return editor;
        }

        return null;
    }

    /**
     * Reads a field of this instance by reflection; any failure yields null.
     */
    private Object get(Field field) {
        Object obj = null;
        try {
            field.setAccessible(true);
            obj = field.get(PrefsBase.this);
        } catch (Throwable e) {
        }

        return obj;
    }

    /**
     * Failures are ignored, so a value of the wrong type, or null for a primitive field, leaves
     * the field unchanged.
     */
    private void set(Field field, Object obj) {
        try {
            field.setAccessible(true);
            field.set(PrefsBase.this, obj);
        } catch (Throwable e) {
        }
    }

    /**
     * Walks from the runtime class up through its superclasses, stopping before PrefsBase, so the
     * most-derived PrefFile annotation wins. Returns an empty string if none is found.
     */
    private String getEntryName() {
        Class<?> clazz = getClass();
        do {
            if (clazz.isAnnotationPresent(PrefFile.class)) {
                PrefFile prefFile = clazz.getAnnotation(PrefFile.class);
                if (prefFile != null) {
                    return prefFile.value();
                }
            }

            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PrefsBase.class);

        return "";
    }

    /**
     * Matches exact declared types only: a boxed Integer or a field declared as HashSet throws.
     * Only a field declared as Set maps to the string-set type.
     */
    private int getClassType(final Class<?> cls) {
        int type;
        if (cls == String.class) {
            type = TYPE_String;
        } else if (cls == boolean.class) {
            type = TYPE_boolean;
        } else if (cls == short.class) {
            type = TYPE_short;
        } else if (cls == int.class) {
            type = TYPE_int;
        } else if (cls == long.class) {
            type = TYPE_long;
        } else if (cls == float.class) {
            type = TYPE_float;
        } else if (cls == Set.class) {
            type = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(OoO0_2.OoO0(new byte[]{}, 117) + cls.getName());
        }

        return type;
    }

    /**
     * Collects PrefField fields from the runtime class and its superclasses below PrefsBase,
     * skipping empty keys. A key used twice, even across a subclass and its superclass, throws.
     * Unsupported field types throw through getClassType, and every default starts as null.
     */
    private Map<String, PrefValue> initKeyParams() {
        Class<?> clazz = getClass();

        Map<String, PrefValue> kvs = new HashMap<>();
        do {
            Field[] fields = clazz.getDeclaredFields();
            for (final Field field : fields) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField prefField = field.getAnnotation(PrefField.class);
                    String key = prefField.value();
                    int group = prefField.group();

                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    if (kvs.containsKey(key)) {
                        throw new IllegalArgumentException(oO0o0OO_2.OoO0(new byte[]{}, 56) + key + OoO0_2.OoO0(new byte[]{}, 225));
                    }

                    int type = getClassType(field.getType());
                    kvs.put(key, new PrefValue(group, field, type, null));
                }
            }
            clazz = clazz.getSuperclass();
        }  while (clazz != null && clazz != PrefsBase.class);

        return kvs;
    }

    /**
     * Reads one key with the getter matching the type code. Null defaults become 0, 0L, 0f, false
     * or null for the corresponding types.
     */
    private Object read(String key, final int type, final Object def) {
        Object value;
        switch (type) {
            case TYPE_String:
                value = mPreference.getString(key, (String) def);
                break;
            case TYPE_boolean:
                value = mPreference.getBoolean(key, def != null && (boolean) def);
                break;
            case TYPE_short:
                // Shorts are stored as ints and narrowed back on read, matching write.
                value = (short) mPreference.getInt(key, def == null ? 0 : (short) def);
                break;
            case TYPE_int:
                try {
                    value = mPreference.getInt(key, def == null ? 0 : (int) def);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.warnLog(oO0o0OO_2.OoO0(new byte[]{}, 39), oO0o0OO_2.OoO0(new byte[]{}, 170) + key + OoO0_2.OoO0(new byte[]{}, 159) + type, e);
                    }
                    // 已存的值为long型时，改按long型读取
                    long param = 0L;
                    if (def instanceof Integer) {
                        param = ((Integer) def).longValue();
                    } else if (def instanceof Long) {
                        param = (long) def;
                    }
                    value = mPreference.getLong(key, param);
                }
                break;
            case TYPE_long:
                try {
                    value = mPreference.getLong(key, def == null ? 0L : (long) def);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.warnLog(oO0o0OO_2.OoO0(new byte[]{}, 137), OoO0_2.OoO0(new byte[]{}, 134) + key + oO0o0OO_2.OoO0(new byte[]{}, 176) + type, e);
                    }
                    // 已存的值为int型时，改按int型读取
                    int param = 0;
                    // The reverse case: a long field whose key was stored as an int is reread with
                    // getInt and returns an Integer.
                    if (def instanceof Long) {
                        param = ((Long) def).intValue();
                    } else if (def instanceof Integer) {
                        param = (int) def;
                    }
                    value = mPreference.getInt(key, param);
                }
                break;
            case TYPE_float:
                value = mPreference.getFloat(key, def == null ? 0f : (float) def);
                break;
            case TYPE_StringSet:
                value = mPreference.getStringSet(key, (Set<String>) def);
                break;
            // An unknown type code reads nothing and yields null.
            default:
                value = null;
                break;
        }

        return value;
    }

    /**
     * Uses the put matching the type code, widening shorts to int as read expects. An unknown type
     * code writes nothing.
     */
    private void write(SharedPreferences.Editor editor, String key, int type, Object obj) {
        switch (type) {
            case TYPE_String:
                editor.putString(key, (String) obj);
                break;
            case TYPE_boolean:
                editor.putBoolean(key, (boolean) obj);
                break;
            case TYPE_short:
                editor.putInt(key, (short) obj);
                break;
            case TYPE_int:
                editor.putInt(key, (int) obj);
                break;
            case TYPE_long:
                editor.putLong(key, (long) obj);
                break;
            case TYPE_float:
                editor.putFloat(key, (float) obj);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) obj);
                break;
        }
    }

    /**
     * Lists each bound field as its name, then optionally its key, then its value. Simple mode
     * omits keys and the file name, and the listing is empty until readAll has built the table.
     */
    private String toStringInner(boolean simple) {
        StringBuilder sb = new StringBuilder(oO0o0OO_2.OoO0(new byte[]{}, 105));

        if (mKeyValues != null) {
            for (Map.Entry<String, PrefValue> pref : mKeyValues.entrySet()) {
                String key = pref.getKey();
                PrefValue value = pref.getValue();
                sb.append(PrefValue.getField(value).getName());
                if (!simple) {
                    sb.append(oO0o0OO_2.OoO0(new byte[]{}, 220));
                    sb.append(key);
                }
                sb.append(oO0o0OO_2.OoO0(new byte[]{}, 96));
                Object obj = get(PrefValue.getField(value));
                if (!(obj instanceof Set)) {
                    sb.append(obj);
                } else {
                    sb.append(obj.toString());
                }
                sb.append(oO0o0OO_2.OoO0(new byte[]{}, 187));
            }
        }

        sb.append(oO0o0OO_2.OoO0(new byte[]{}, 140));
        if (!simple) {
            sb.append(OoO0_2.OoO0(new byte[]{}, 166));
            sb.append(mFileName);
            sb.append(oO0o0OO_2.OoO0(new byte[]{}, 164));
        }
        return sb.toString();
    }

    /**
     * Binding for one annotated field. Group, reflected field and type code are fixed when the
     * table is built; the value is the mutable default that readAll(true) captures. The static
     * accessors are how PrefsBase reaches these fields.
     */
    public static class PrefValue {
        private final int group;
        private final Field field;
        private final int type;
        private Object value;

        public static Object getValue(PrefValue pref) {
            return pref.value;
        }

        public static Field getField(PrefValue pref) {
            return pref.field;
        }

        public static int getType(PrefValue pref) {
            return pref.type;
        }

        public static int getGroup(PrefValue pref) {
            return pref.group;
        }

        private PrefValue(final int group, final Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public static Object setValue(PrefValue pref, Object value) {
            pref.value = value;
            return value;
        }
    }

    /**
     * Runtime retention is needed because getEntryName looks the annotation up by reflection while
     * the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PrefFile {
        String value() default "";
    }

    /**
     * group defaults to GROUP_PRIORITY. Setting it to GROUP_ENCRYPT on a String field makes the
     * value stored encrypted, and apply or commit with a group number writes only fields in that
     * group.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrefField {
        String value() default "";

        int group() default GROUP_PRIORITY;
    }
}
