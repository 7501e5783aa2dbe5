/*
 * Sends analytics events. report and sendReport copy the given key-value map into a fresh HashMap,
 * log the event key and pass both to the event tracker, and reportPair and reportValue wrap a
 * single pair into a map first. setLevel keeps a process-wide level in static state that only
 * increases, records when a level is first set, and for levels 1 to 3 reports an event carrying
 * the CPU ABI and the elapsed time. requestAsync posts to a URL on a pooled thread and hands the
 * response body to a callback, or an empty string when the status is not 200.
 */
package app.core.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.cyvelin.EventTracker;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util2.MmkvStore;
import app.util2.LogUtils;
import app.util2.UsageTimer;
import app.task.ThreadPoolManager;
import app.http.HttpHelper;
import app.http.HttpResponse;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class StatsReporter {

    /**
     * Called on the worker thread that ran the request, not on the caller's thread.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Set by the first setLevel call that raises the level and not reset in this class; 0 means no
     * level has been recorded yet.
     */
    public static long startTime;

    /**
     * Starts at -1, so the first setLevel call with 0 or any higher level is accepted.
     */
    public static int level = -1;

    /**
     * The key serves as both the event name and the only map key.
     */
    public static void reportPair(String key, String value) {
        ArrayMap pairMap = new ArrayMap(1);
        pairMap.put(key, value);
        report(key, pairMap);
    }

    /**
     * For example, reportValue("x") reports event "x" with the map {x=x}.
     */
    public static void reportValue(String value) {
        reportPair(value, value);
    }

    /**
     * Returns at once; the POST, with an empty body, runs on ThreadPoolManager's pool.
     */
    public static void requestAsync(String url, ResultCallback callback) {
        String prefix = StringDecoder.decode(new byte[]{}, 29);
        LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 207), prefix + url);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper http = new HttpHelper();
                HttpResponse res = http.postText(url, "");
                // Any status other than 200, redirects included, delivers "" to the callback, so a
                // successful empty body and a failure look the same to the callback.
                if (res.getCode() == HttpURLConnection.HTTP_OK) {
                    LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 63) + res.getBody());
                    if (callback != null) {
                        callback.onResult(res.getBody());
                    }
                } else {
                    ResultCallback callback1 = callback;
                    if (callback1 != null) {
                        callback1.onResult("");
                    }

                    LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 23));
                }

            }
        });
    }

    public static void setLevel(int nextLevel) {
        // A level equal to or below the current one is ignored, so each level reports at most once
        // per process.
        if (nextLevel > level) {
            level = nextLevel;
            if (startTime == 0L) {
                startTime = System.currentTimeMillis();
            }

            String alevel = "";
            // Only levels 1, 2 and 3 map to an event name; any other raised level still updates
            // level and startTime but reports nothing.
            switch (level) {
                case 1:
                    alevel = StringDecoder.decode(new byte[]{}, 2);
                    break;
                case 2:
                    alevel = StringDecryptor.decrypt(new byte[]{}, 181);
                    break;
                case 3:
                    alevel = StringDecoder.decode(new byte[]{}, 121);
            }

            if (alevel.length() > 0) {
                ArrayMap levelMap = new ArrayMap(1);
                String cabi = Build.CPU_ABI;
                levelMap.put(StringDecoder.decode(new byte[]{}, 246), cabi);
                long delta = System.currentTimeMillis() - startTime;
                // 耗时上限 10 分钟，向下取整到 100ms
                if (delta > 600000L) {
                    delta = 600000L;
                } else {
                    if (delta < 0L) {
                        delta = -1L;
                    } else {
                        delta = delta / 100L * 100L;
                    }
                }

                levelMap.put(StringDecryptor.decrypt(new byte[]{}, 32), delta + "");
                // When the name matches this value, the same map is also reported under a second
                // event name, before the main report.
                if (alevel.equals(StringDecoder.decode(new byte[]{}, 15))) {
                    report(StringDecoder.decode(new byte[]{}, 77), levelMap);
                }

                report(alevel, levelMap);
                // The extra event is sent only while the stored integer reads 0; before reporting,
                // the code writes 1 to storage.
                if (TextUtils.equals(alevel, StringDecoder.decode(new byte[]{}, 111))) {
                    int showStart = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 93), 0);
                    if (showStart == 0) {
                        String elapsed = "" + UsageTimer.sharedInstance().getElapsedMillis();
                        HashMap logtimeMap = new HashMap();
                        logtimeMap.put(StringDecryptor.decrypt(new byte[]{}, 239), elapsed);
                        MmkvStore.putInt(StringDecryptor.decrypt(new byte[]{}, 91), 1);
                        report(StringDecryptor.decrypt(new byte[]{}, 68), logtimeMap);
                    }

                }
            }
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Delegates to sendReport with async set to false.
     */
    public static void report(final String key, final Map<String, String> value) {
        sendReport(key, value, false);
    }

    /**
     * Copies value into a new HashMap, so later changes to the caller's map do not affect the
     * tracked event; a null map is sent as an empty one.
     */
    public static void sendReport(final String key, final Map<String, String> value, boolean async) {
        final HashMap map = new HashMap();

        String mapKey;
        if (value != null) {
            // The loop's update clause runs the put after next() has assigned mapKey, so each
            // entry is copied once.
            for (Iterator keys = value.keySet().iterator(); keys.hasNext(); map.put(mapKey, value.get(mapKey))) {
                mapKey = (String) keys.next();
            }
        }

        String message = StringDecryptor.decrypt(new byte[]{}, 191) + key;
        LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 187), message);
        EventTracker.trackEventObjects(key, map);
    }
}
