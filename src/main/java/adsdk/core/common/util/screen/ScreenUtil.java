/*
 * Reads the orientation from a context's current resource configuration.
 */
package adsdk.core.common.util.screen;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

    public static boolean isPortrait(Context context) {
        // Anything other than landscape, an undefined orientation included, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
