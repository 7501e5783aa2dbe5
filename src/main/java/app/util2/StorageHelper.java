package app.util2;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads the app's settings from its manifest meta-data.
 */
public class StorageHelper {

    private final Context context;

    private StorageHelper(Context context) {
        this.context = context;
    }

    public static StorageHelper create(Context context) {
        return new StorageHelper(context);
    }

    public String getString(String key, String fallback) {
        String value = SystemUtils2.getMetaData(context, key);
        // An empty entry counts as missing, so it gives the fallback.
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public String getText(String key) {
        return SystemUtils2.getMetaData(context, key);
    }

    /** With tryChannelPrefix set, a key missing as such is also looked up with the channel prefix. */
    public String getTextWithFlag(String key, boolean tryChannelPrefix) {
        String value = getText(key);
        // The prefixed key is tried only when the plain one is empty or missing. When both exist,
        // the plain value wins.
        return tryChannelPrefix && TextUtils.isEmpty(value) ? getText(ChannelUtils.prefixKey(key)) : value;
    }
}
