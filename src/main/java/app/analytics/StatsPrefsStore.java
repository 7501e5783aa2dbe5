/*
 * Lazily created singleton whose event methods forward to the EventReporter singleton (listener,
 * event dispatch, allowed-event list). Its getters read per-key values from MmkvStore, each under
 * a decoded prefix joined to the caller's key.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.MmkvStore;

public class StatsPrefsStore {

    public static StatsPrefsStore  instance;

    public static StatsPrefsStore getInstance() {
        if (instance == null) {
            instance = new StatsPrefsStore();
        }
        return instance;
    }

    public interface  Listener {
        public void     onEvent(String eventName, HashMap<String, String> params);
    }

    public void     addListener(StatsPrefsStore.Listener listener) {
        EventReporter.getInstance().setListener(listener);
    }

    public void     sendEvent(String eventName, HashMap<String, String> params) {
        EventReporter.getInstance().dispatchEvent(eventName, params);
    }

    /**
     * Looks up the prefix plus key; a missing entry gives 0.
     */
    public int      getSessionCount(String key) {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 205) + key, 0);
    }

    /**
     * Hands the list to EventReporter as the set of allowed events.
     */
    public void     saveList(ArrayList<String> list) {
        EventReporter.getInstance().setAllowedEvents(list);
    }

    public int      getLaunchCount(String key) {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 188) + key, 0);
    }

    public long     getTimestamp(String key) {
        // Defaults to -1 rather than 0, so a caller can tell a key that was never stored from a
        // stored zero.
        return MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 218) + key, -1L);
    }

    /**
     * A missing entry reads as false.
     */
    public boolean  getFlag(String key) {
        return MmkvStore.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 200) + key, false);
    }

}
