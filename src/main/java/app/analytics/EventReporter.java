/*
 * Holds one shared listener and a list of allowed event names, and forwards an event only when a
 * listener is set and the name is on the list. Every method synchronizes on the single instance,
 * so changing the listener or the list never interleaves with a dispatch.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands the monitored events (registerMonitorEvent) on to the listener set for them.
 */
public class EventReporter {

    private static final EventReporter instance = new EventReporter();

    private final List<String> allowedEvents = new ArrayList<>();
    private StatsPrefsStore.Listener listener;

    public static EventReporter getInstance() {
        return instance;
    }

    public synchronized void setListener(StatsPrefsStore.Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list; null leaves it empty, so no event is passed on until a new list is
     * given.
     */
    public synchronized void setAllowedEvents(List<String> events) {
        allowedEvents.clear();
        if (events != null) {
            allowedEvents.addAll(events);
        }
    }

    public synchronized void dispatchEvent(String eventName, HashMap<String, String> params) {
        if (listener != null && allowedEvents.contains(eventName)) {
            // A null params map reaches the listener as a new empty map.
            listener.onEvent(eventName, params == null ? new HashMap<String, String>() : params);
        }
    }
}
