package app.registry.components.events;

import android.content.Context;

import java.util.HashMap;

/**
 * Sends an event with its values to the analytics side.
 */
public interface AdEventSender {

    /**
     * values holds the event's parameters by name.
     */
    void send(Context context, String event, HashMap<String, String> values);
}
