package com.vivo.mobilead.manager;

import android.net.Uri;

import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.data.RecordStore;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.request.UrlPinger;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdDispatcher {

    private static final AdDispatcher INSTANCE = new AdDispatcher();

    public static AdDispatcher getInstance() {
        return INSTANCE;
    }

    /** Sends a report's URL on the SDK's small pool; once it is sent, its record is taken out of the store. */
    public void dispatch(final AdRequestInfo info) {
        ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A failed ping leaves the record in the store.
                if (new UrlPinger(true, "", "", "", "").ping(info.getUrl())) {
                    RecordStore.getInstance().deleteEntry(info);
                }
            }
        });
    }

    /** A request whose parameters could not be encrypted: sent to the ad server's report address. */
    public void reportError(Throwable error, boolean encrypt, String... values) {
        // values needs at least three entries, or this throws ArrayIndexOutOfBoundsException; any
        // after the third are dropped.
        report("encrypt", String.valueOf(error), encrypt, values[0], values[1], values[2]);
    }

    /** An event of the SDK's with its values, sent to the ad server's report address. */
    public void report(String event, Object... values) {
        // Values go out as v0, v1, … in their order. A null value is sent as an empty parameter
        // rather than as "null".
        Uri.Builder url = Uri.parse(ApiEndpoints.REPORT_URL).buildUpon().appendQueryParameter("event", event);
        for (int i = 0; i < values.length; i++) {
            url.appendQueryParameter("v" + i, values[i] == null ? "" : String.valueOf(values[i]));
        }
        dispatch(new AdRequestInfo(url.build().toString(), ""));
    }

    /** url with the value of its query parameter key set to value; url as it is without that parameter. */
    public static String replaceParam(String url, String key, String value) {
        // The key is quoted, so regex characters in it match as plain text. The old value ends at
        // the next & or #.
        Matcher matcher = Pattern.compile("([?&]" + Pattern.quote(key) + "=)[^&#]*").matcher(url);
        // quoteReplacement keeps $ and \ in value literal. Every occurrence is replaced:
        // ("a?x=1&y=2", "x", "9") gives "a?x=9&y=2".
        return matcher.replaceAll("$1" + Matcher.quoteReplacement(value));
    }
}
