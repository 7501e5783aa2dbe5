/*
 * Collects report values in a LinkedHashMap under fixed names, so IoUtils.toJson emits them in the
 * order the setters ran. A setter overwrites any earlier value under the same name. Each instance
 * also gets a random UUID as its id. That id is kept outside the values, so it does not appear in
 * the JSON.
 */
package com.vivo.mobilead.antifraud.identity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The device's values an anti-fraud report sends, each under its own name; getId() is the report's id. */
public final class ReportBody {

    /**
     * The map is public, so callers can also put keys that none of the setters use. Values are
     * stored exactly as passed.
     */
    public final Map<String, String> values = new LinkedHashMap<>();
    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }

    public void setType(String type) {
        // IdSourceRegistry passes the kind as text, for example "3" for kind 3.
        values.put("type", type);
    }

    public void setVersion(String version) {
        values.put("version", version);
    }

    public void setPlatform(String platform) {
        values.put("platform", platform);
    }

    public void setOsVersion(String osVersion) {
        values.put("osVersion", osVersion);
    }

    public void setModel(String model) {
        values.put("model", model);
    }

    public void setChannel(String channel) {
        values.put("channel", channel);
    }

    public void setAppId(String appId) {
        values.put("appId", appId);
    }

    public void setOaid(String oaid) {
        values.put("oaid", oaid);
    }

    public void setVaid(String vaid) {
        values.put("vaid", vaid);
    }

    public void setAaid(String aaid) {
        values.put("aaid", aaid);
    }

    public void setStackTrace(String stackTrace) {
        values.put("stackTrace", stackTrace);
    }

    public void setDigestId(String digestId) {
        values.put("digestId", digestId);
    }

    public void setFileId(String fileId) {
        values.put("fileId", fileId);
    }

    public void setDefaultId(String defaultId) {
        values.put("defaultId", defaultId);
    }

    public void setListId(String listId) {
        values.put("listId", listId);
    }

    public void setPackageId(String packageId) {
        values.put("packageId", packageId);
    }

    public void setExternalId(String externalId) {
        values.put("externalId", externalId);
    }

    public void setFirstId(String firstId) {
        values.put("firstId", firstId);
    }
}
