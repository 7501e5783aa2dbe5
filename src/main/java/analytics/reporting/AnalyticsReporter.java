package analytics.reporting;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * Starts the Umeng SDK after its pre-init, and puts event attributes in the form it reports.
 */
public final class AnalyticsReporter {

    private AnalyticsReporter() {
    }

    public static void init(Context context) {
        UMConfigure.init(context);
    }

    /** The attributes as the values of a new map; none gives an empty one. */
    public static HashMap<String, Object> buildCommonParams(HashMap<String, String> attributes) {
        HashMap<String, Object> params = new HashMap<>();
        if (attributes != null) {
            // Entries are copied into the new map, so keys added to the given map later do not
            // reach it.
            params.putAll(attributes);
        }
        return params;
    }
}
