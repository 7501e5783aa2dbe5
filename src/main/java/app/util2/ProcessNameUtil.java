package app.util2;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;

/**
 * Which process the code runs in.
 */
public class ProcessNameUtil {

    /** Whether this is the app's main process, the one named as its package. */
    public static boolean isMainProcess(Context context) {
        // A null process name gives false, as does any process with a ':' suffix.
        return context.getPackageName().equals(Helpers.getCurrentProcessNameNew(context));
    }
}
