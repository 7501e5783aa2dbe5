package app.registry.components;

import app.registry.components.callbacks.ResultCallback;

/**
 * The login service: hands each listener the account's login token once it is known.
 */
public interface ServiceZ {

    /**
     * The listener gets the token as text through onResult.
     */
    void addListener(ResultCallback loginListener);
}
