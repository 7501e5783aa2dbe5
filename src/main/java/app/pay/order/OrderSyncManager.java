package app.pay.order;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.values.KeyValue;
import app.config.values.RequestInfo;
import app.config.values.Settings2;
import app.dispatch.Dispatcher;
import app.util2.LogUtils;
import app.util2.MmkvStore;

/**
 * The order book of paid orders: the store of the trans numbers paid and not yet reported
 * complete and each order's key (the game's) with its trans number, both kept in MmkvStore, and the
 * dispatchers that act on an order event. Each change is logged under the caller's tag.
 */
public class OrderSyncManager {
    /**
     * The store is a JSON array of trans numbers; the orders are a JSON object mapping each key to
     * its trans number.
     */
    private static final String KEY_STORE = "order_store";
    private static final String KEY_ORDERS = "order_keys";
    private static final OrderSyncManager instance = new OrderSyncManager();

    private final List<Dispatcher> dispatchers = new CopyOnWriteArrayList<>();

    public static OrderSyncManager getInstance() {
        return instance;
    }

    public void addListener(Dispatcher dispatcher) {
        dispatchers.add(dispatcher);
    }

    /** An event about an order: each dispatcher gets it. */
    public void dispatch(Settings2 settings, RequestInfo message) {
        for (Dispatcher dispatcher : dispatchers) {
            dispatcher.dispatch(settings, message);
        }
    }

    public synchronized List<String> getStore() {
        List<String> store = new ArrayList<>();
        try {
            // On a parse failure, whatever was read before it is returned. If the text itself is
            // unreadable, the list is empty.
            JSONArray array = new JSONArray(MmkvStore.getString(KEY_STORE, "[]"));
            for (int i = 0; i < array.length(); i++) {
                store.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return store;
    }

    public synchronized void appendToStore(String tag, String value) {
        // Reading, changing and writing all happen under the lock, so two calls through this
        // object never lose each other's change.
        List<String> store = getStore();
        // Duplicates are kept: a trans number stored twice stays twice.
        store.add(value);
        MmkvStore.putString(KEY_STORE, new JSONArray(store).toString());
        LogUtils.logD(tag, "order stored: " + value);
    }

    public synchronized void removeFromList(String tag, String value) {
        List<String> store = getStore();
        // List.remove drops only the first match, so one of two duplicates stays. A value not
        // stored changes nothing but is still written and logged.
        store.remove(value);
        MmkvStore.putString(KEY_STORE, new JSONArray(store).toString());
        LogUtils.logD(tag, "order removed from the store: " + value);
    }

    /** The kept orders, each key with its trans number, as stored (they outlive the app). */
    private JSONObject orders() {
        try {
            return new JSONObject(MmkvStore.getString(KEY_ORDERS, "{}"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public synchronized void addOrderListener(String tag, KeyValue order) {
        JSONObject orders = orders();
        try {
            // A key already kept is overwritten with the new trans number.
            orders.put(order.getKey(), order.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MmkvStore.putString(KEY_ORDERS, orders.toString());
        LogUtils.logD(tag, "order kept: " + order.getKey() + " -> " + order.getValue());
    }

    /** The order kept under this key, or null. */
    public synchronized KeyValue findListener(String tag, String key) {
        // A null key, or a key with no order under it, gives null plus a log line.
        String value = key == null ? null : orders().optString(key, null);
        if (value != null) {
            return new KeyValue.Builder().withKey(key).withValue(value).build();
        }
        LogUtils.logD(tag, "no order kept under " + key);
        return null;
    }

    /** The keys of the orders kept. */
    public synchronized List<String> getOrderKeys() {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = orders().keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /** Drops the orders kept with this trans number. */
    public synchronized void removeOrderListener(String tag, String value) {
        JSONObject orders = orders();
        // The keys come from a separate read, so removing from this object inside the loop is
        // allowed. Every key with this trans number is dropped.
        for (String key : getOrderKeys()) {
            // optString gives "" for a missing key, so a null value matches nothing.
            if (orders.optString(key).equals(value)) {
                orders.remove(key);
            }
        }
        // Written and logged even when nothing matched.
        MmkvStore.putString(KEY_ORDERS, orders.toString());
        LogUtils.logD(tag, "order dropped: " + value);
    }
}
