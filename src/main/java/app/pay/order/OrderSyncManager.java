package app.pay.order;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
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
 * complete (kept in MmkvStore), each order's key (the game's) with its trans number, and the
 * dispatchers that act on an order event. Each change is logged under the caller's tag.
 */
public class OrderSyncManager {
    private static final String KEY_STORE = "order_store";
    private static final OrderSyncManager instance = new OrderSyncManager();

    private final List<KeyValue> orders = new CopyOnWriteArrayList<>();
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
        List<String> store = getStore();
        store.add(value);
        MmkvStore.putString(KEY_STORE, new JSONArray(store).toString());
        LogUtils.logD(tag, "order stored: " + value);
    }

    public synchronized void removeFromList(String tag, String value) {
        List<String> store = getStore();
        store.remove(value);
        MmkvStore.putString(KEY_STORE, new JSONArray(store).toString());
        LogUtils.logD(tag, "order removed from the store: " + value);
    }

    public void addOrderListener(String tag, KeyValue order) {
        orders.add(order);
        LogUtils.logD(tag, "order kept: " + order.getKey() + " -> " + order.getValue());
    }

    /** The order kept under this key, or null. */
    public KeyValue findListener(String tag, String key) {
        for (KeyValue order : orders) {
            if (order.getKey() != null && order.getKey().equals(key)) {
                return order;
            }
        }
        LogUtils.logD(tag, "no order kept under " + key);
        return null;
    }

    /** Drops the orders kept with this trans number. */
    public void removeOrderListener(String tag, String value) {
        for (KeyValue order : orders) {
            if (order.getValue() != null && order.getValue().equals(value)) {
                orders.remove(order);
            }
        }
        LogUtils.logD(tag, "order dropped: " + value);
    }
}
