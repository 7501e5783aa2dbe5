/*
 * Queues a network request on the shared worker pool and returns at once, so results reach the
 * caller only through the LoadCallback. Every overload ends in the five-argument loadData, and
 * those without a method pass 0.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 在工作线程上发起请求
 */
public class DataLoader {

    public static void loadData(String url, int requestMethod, HashMap<String, String> params, LoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, requestMethod, url, callback, parser));
    }

    public static void loadData(String url, HashMap<String, String> params, LoadCallback callback, DataParser parser) {
        loadData(url, 0, params, callback, parser);
    }

    public static void load(String url, Map<String, String> params, LoadCallback callback, DataParser parser) {
        // Copies any Map into a new HashMap, because the task takes a HashMap; null stays null.
        loadData(url, 0, params == null ? null : new HashMap<>(params), callback, parser);
    }

    public static void request(String url, HashMap<String, String> params, LoadCallback callback, DataParser parser) {
        loadData(url, 0, params, callback, parser);
    }
}
