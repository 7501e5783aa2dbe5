package app.util2;

import android.content.Context;

/**
 * Values kept in the app's SharedPreferences files, by file name and key; init hands it the
 * context they are read with.
 */
public class PrefsStore {

    private static Context context;

    public static void init(Context context) {
        PrefsStore.context = context.getApplicationContext();
    }

    public static int getInt(String name, String key, int defaultValue) {
        return context == null ? defaultValue : context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
