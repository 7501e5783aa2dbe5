/*
 * One shared tracer keeps, for each position key, the stage names recorded for it in the order
 * they arrive.
 */
package com.vivo.mobilead.splash.trace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stages each position's ad load went through, in order. */
public class LoadTracer {
    private static final LoadTracer INSTANCE = new LoadTracer();
    private final Map<String, List<String>> stages = new ConcurrentHashMap<>();

    public static LoadTracer getInstance() {
        return INSTANCE;
    }

    public void record(String slotKey, String stage) {
        // A null key is stored under "", because ConcurrentHashMap rejects null keys.
        List<String> list = stages.computeIfAbsent(slotKey == null ? "" : slotKey, k -> new ArrayList<>());
        // The lists are plain ArrayLists, so each add locks its own list.
        synchronized (list) {
            list.add(stage);
        }
    }
}
