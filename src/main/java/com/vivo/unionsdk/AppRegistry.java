/*
 * Collects an app's declared components into four maps keyed by component name, plus one meta-data
 * Bundle. addComponent sends activities to activities and every other entry to receivers, while
 * addSecondaryComponent sends activities to extraActivities and every other entry to services. A
 * repeated name replaces the earlier entry, and the getters hand out the live maps, not copies.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用实际注册的组件：Activity、广播（第二类 Activity）、服务、其它组件名与 meta-data
 */
public class AppRegistry {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> extraActivities = new HashMap<>();
    private final Map<String, ComponentEntry> services = new HashMap<>();
    private final Map<String, ComponentEntry> receivers = new HashMap<>();
    private Bundle bundle;

    public void addComponent(ComponentEntry entry) {
        if (entry instanceof ActivityEntry) {
            activities.put(entry.getName(), (ActivityEntry) entry);
        } else {
            receivers.put(entry.getName(), entry);
        }
    }

    public void addSecondaryComponent(ComponentEntry entry) {
        if (entry instanceof ActivityEntry) {
            extraActivities.put(entry.getName(), (ActivityEntry) entry);
        } else {
            services.put(entry.getName(), entry);
        }
    }

    public void addBundle(Bundle bundle) {
        // Replaces any earlier bundle instead of merging with it, and getBundle returns null until
        // this has been called.
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getExtraActivities() {
        return extraActivities;
    }

    public Map<String, ComponentEntry> getServices() {
        return services;
    }

    public Map<String, ComponentEntry> getReceivers() {
        return receivers;
    }
}
