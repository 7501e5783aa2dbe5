/*
 * A shared agent that forwards event sending, start-up and listener registration to the EventHub
 * singleton, and keeps a map of SessionTimer objects. It fans each lifecycle call (start, restart,
 * flush, stop) out to every timer in that map. The stop path runs only when the current activity's
 * local class name matches a value taken from SplashConfig. Instances come from SingletonBase
 * through getAgent, so all callers share one map.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.core.dispatch.EventHub;
import app.callback.TextListener;
import app.common.base.SingletonBase;
import app.util2.LogUtils;
import app.util2.MmkvStore;
import app.remoteconfig.SplashConfig;

public class AnalyticsAgent extends SingletonBase {

    /**
     * Timers are keyed by integer; HashMap gives no fixed order, so timers are visited in no
     * particular sequence.
     */
    public final HashMap<Integer, SessionTimer> sessions;

    public AnalyticsAgent() {
        this.sessions = new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Casts the instance SingletonBase holds for this class, so every caller works on the same
     * sessions map.
     */
    public static AnalyticsAgent getAgent() {
        return (AnalyticsAgent) SingletonBase.getInstance(AnalyticsAgent.class);
    }

    public void event(String eventName, HashMap<String, String> params) {
        EventHub.getInstance().sendEvent(eventName, params);
    }

    public void init() {
        EventHub.getInstance().initWithFallback();
    }

    /**
     * Each flush makes a timer add the seconds since its last marker to its stored totals; an
     * empty map does nothing.
     */
    public void flushSessions() {
        if (this.sessions.size() > 0) {
            for (SessionTimer session : this.sessions.values()) {
                session.flush();
            }
        }
    }

    public void registerListener(TextListener listener) {
        EventHub.getInstance().registerCallback(listener);
    }

    public void startSessions() {
        if (this.sessions.size() > 0) {
            for (SessionTimer session : this.sessions.values()) {
                session.onStart();
            }
        }
    }

    /**
     * Resets each timer's start marker, so the next flush counts only from this moment.
     */
    public void restartSessions() {
        if (this.sessions.size() > 0) {
            for (SessionTimer session : this.sessions.values()) {
                session.markStart();
            }
        }
    }

    public void onPageChanged(Activity activity) {
        // TextUtils.equals treats two nulls as equal, so a null class name matches a null
        // configured value.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getImageUrl())) {
            if (this.sessions.size() > 0) {
                LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 6));
                for (SessionTimer session : this.sessions.values()) {
                    session.onStop();
                }
            }
        }
    }

    /**
     * Persists the value through MmkvStore under a fixed decoded key; a later call overwrites it.
     */
    public void saveInt(int value) {
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 249), value);
    }
}
