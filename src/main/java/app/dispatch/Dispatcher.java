package app.dispatch;

import app.config.values.RequestInfo;
import app.config.values.Settings2;

/**
 * Takes the order events that OrderSyncManager hands on.
 */
public interface Dispatcher {

    /**
     * Called for every event, in registration order, on the thread that calls
     * OrderSyncManager.dispatch.
     */
    void dispatch(Settings2 settings, RequestInfo message);
}
