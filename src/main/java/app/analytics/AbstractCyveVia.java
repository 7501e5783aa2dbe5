/*
 * Declares the contract an analytics backend implements: payment reports in two shapes, events
 * with no extra data, with a label or with a property map, hooks for each activity lifecycle step
 * and result callback, and a start-up call. Each entry is abstract except trackEvent, so every
 * concrete backend must supply the rest.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AbstractCyveVia {

    public abstract void        pay(double price, double amount, int quantity);
    public abstract void        pay(double price, String currency, int quantity, double taxRate, int feeRate);
    public abstract void        event(Context context, String eventName);
    public abstract void        event(Context context, String eventName, String label);
    /**
     * Has an empty body, so a subclass that does not override it silently ignores these events.
     */
    public void                 trackEvent(Context context, String eventName, HashMap<String, String> properties) { }
    public abstract void        event(Context context, String eventName, HashMap<String, String> properties);
    public abstract void        onCreate(Activity activity);
    public abstract void        onResume(Activity activity);
    public abstract void        onPause(Activity activity);
    public abstract void        onDestroy(Activity activity);
    public abstract void        onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * Returns a boolean so the caller can tell whether the backend started.
     */
    public abstract boolean     init(Context context);
}
