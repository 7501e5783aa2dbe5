package app.core.dispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback.TextListener;

/**
 * Hands the name of each key behaviour event on to the registered callbacks (the attribution
 * SDK's). Events sent before it is started are kept, and handed on when it starts.
 */
public class EventHub {

    private static final EventHub instance = new EventHub();

    private final List<TextListener> callbacks = new ArrayList<>();
    private final List<String> pending = new ArrayList<>();
    /**
     * False until initWithFallback runs; while false, sendEvent only queues the names.
     */
    private boolean started;

    public static EventHub getInstance() {
        return instance;
    }

    public synchronized void registerCallback(TextListener callback) {
        callbacks.add(callback);
    }

    public synchronized void initWithFallback() {
        started = true;
        // Queued names go out in the order they were sent, to the callbacks registered by now.
        // Callbacks added later never see them.
        for (String eventName : pending) {
            deliver(eventName);
        }
        pending.clear();
    }

    /**
     * Only the name is handed on; params are not used.
     */
    public synchronized void sendEvent(String eventName, HashMap<String, String> params) {
        if (started) {
            deliver(eventName);
        } else {
            pending.add(eventName);
        }
    }

    private void deliver(String eventName) {
        // Copied, so a callback may register another during delivery without breaking the loop.
        for (TextListener callback : new ArrayList<>(callbacks)) {
            callback.onText(eventName);
        }
    }
}
