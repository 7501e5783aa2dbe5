package app.pay.order;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.values.Marker;

/**
 * Hands the account login's events on: onEvent keeps the latest, dispatch tells the listeners.
 */
public class CallbackDispatcher {
    private static final CallbackDispatcher instance = new CallbackDispatcher();

    public interface Listener {
        void onMarker(Marker marker);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile Marker latest;

    public static CallbackDispatcher getInstance() {
        return instance;
    }

    public void onEvent(Marker marker) {
        // Only stored here; listeners hear nothing until dispatch is called, and dispatch in turn
        // stores nothing.
        latest = marker;
    }

    /** The latest login event, or null before the first. */
    public Marker getLatest() {
        return latest;
    }

    public void dispatch(Marker marker) {
        // Iterates over a snapshot, so a listener may remove itself inside onMarker.
        for (Listener listener : listeners) {
            listener.onMarker(marker);
        }
    }

    public void addListener(Listener listener) {
        // A listener added twice hears each event twice.
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
