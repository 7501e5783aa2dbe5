package app.remote.config.model;

import java.util.HashMap;

/**
 * The launch ads' config (SplashAdManager.adConfig) as LaunchController reads it: how many launches
 * (interval) and how many a day (count) an ad may have, each ad's items by name, the entries by
 * counter, and the two windows of its close delay.
 */
public class ConfigData {

    /**
     * Public fields: any value that is not set stays 0, or null for the objects.
     */
    public int interval;
    public int count;
    public Items items;
    /**
     * Keyed by the counter as text. The map is final, so it is filled in place, never replaced.
     */
    public final HashMap<String, Entry> entries = new HashMap<>();
    public Window window;
    /**
     * Either window may be null when the config gives none.
     */
    public Window fallbackWindow;

    public int getInterval() {
        return interval;
    }

    public int getCount() {
        return count;
    }

    public Items getItems() {
        return items;
    }

    public Window getWindow() {
        return window;
    }

    public Window getFallbackWindow() {
        return fallbackWindow;
    }

    /** The items by name. */
    public static class Items {
        /**
         * Final, so it is filled in place.
         */
        public final HashMap<String, ConfigItem> itemMap = new HashMap<>();
    }

    /** One ad's values by its name. */
    public static class ConfigItem {
        public int rate;
        public int cap;
        public int flags;
        public int level;
        public int defaultWeight;
        public int defaultPriority;
        public int primaryDelay;
        public int secondaryDelay;
    }

    /** One counter's values; -1 for start or limit leaves the ad's item to give it. */
    public static class Entry {
        public int start;
        public int end;
        public int priority;
        public int limit;
    }

    /** A close delay: its step and its cap, in seconds. */
    public static class Window {
        /**
         * Both 0 when not set.
         */
        public int step;
        public int cap;
    }
}
