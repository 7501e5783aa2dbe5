/*
 * Collects the SDK's manifest requirements in nine separate lists, one per kind. Each add method
 * appends to exactly one list, and each getter returns that same list, not a copy, so changes made
 * through a getter are seen by every later reader. Nothing here checks, removes duplicates from or
 * sorts the entries; they stay in insertion order.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * SDK 要求的清单配置（来自 assets 中的配置文件）
 */
public class AppManifest {
    // 必须注册的 Activity
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    // 不得注册的 Activity
    private final ArrayList<ActivityEntry> extraActivities = new ArrayList<>();
    // 不得注册为广播的 Activity
    private final ArrayList<ActivityEntry> activityEntries = new ArrayList<>();
    // 不得注册为广播的组件
    private final ArrayList<ComponentEntry> forbiddenComponents = new ArrayList<>();
    // 必须注册的服务
    private final ArrayList<ComponentEntry> requiredComponents = new ArrayList<>();
    /**
     * Meta-data entries added through addMeta, kept in insertion order.
     */
    private final ArrayList<MetaEntry> metaEntries = new ArrayList<>();
    // 不得存在于应用资源中的名称
    private final ArrayList<String> firstResourceNames = new ArrayList<>();
    /**
     * Names added through addSdkVersion.
     */
    private final ArrayList<String> secondResourceNames = new ArrayList<>();
    /**
     * Names added through addPackage.
     */
    private final ArrayList<String> thirdResourceNames = new ArrayList<>();

    /**
     * Appends to activities; duplicate entries are kept.
     */
    public void addLaunchActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    /**
     * Appends to extraActivities.
     */
    public void addRegularActivity(ActivityEntry entry) {
        extraActivities.add(entry);
    }

    /**
     * Appends to activityEntries.
     */
    public void addActivity(ActivityEntry entry) {
        activityEntries.add(entry);
    }

    /**
     * Appends to forbiddenComponents.
     */
    public void addComponent(ComponentEntry entry) {
        forbiddenComponents.add(entry);
    }

    /**
     * Appends to requiredComponents.
     */
    public void addService(ComponentEntry entry) {
        requiredComponents.add(entry);
    }

    public void addMeta(MetaEntry entry) {
        metaEntries.add(entry);
    }

    /**
     * Appends to firstResourceNames.
     */
    public void addPermission(String name) {
        firstResourceNames.add(name);
    }

    public void addSdkVersion(String name) {
        secondResourceNames.add(name);
    }

    public void addPackage(String name) {
        thirdResourceNames.add(name);
    }

    /**
     * Each getter hands out the live list, so a caller that mutates it changes this manifest.
     */
    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getExtraActivities() {
        return extraActivities;
    }

    public ArrayList<ActivityEntry> getActivityEntries() {
        return activityEntries;
    }

    public ArrayList<ComponentEntry> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<ComponentEntry> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<MetaEntry> getMetaEntries() {
        return metaEntries;
    }

    public ArrayList<String> getFirstResourceNames() {
        return firstResourceNames;
    }

    public ArrayList<String> getSecondResourceNames() {
        return secondResourceNames;
    }

    public ArrayList<String> getThirdResourceNames() {
        return thirdResourceNames;
    }
}
