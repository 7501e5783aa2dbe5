/*
 * Holds the measurements of one traced step of a request chain (timing, target, resolved address,
 * result code and cache or network flags) and turns them into a JSON object or a debug string.
 * Callers fill it with chained setters, each returning the same instance, and read it back with
 * getters. The creation time is fixed when the object is built and serves as the reference for the
 * timing values another class computes. toJson always writes a base set of fields, and adds the
 * resolver details and the success and cached flags only when their flags are set.
 */
package com.vivo.httpdns.collector;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceSpan {
    /**
     * These public key constants are all null; toJson and toString build their keys and labels by
     * decoding values at run time instead of reading these fields.
     */
    public static final String KEY_COUNT = null;
    public static final String KEY_IP = null;
    public static final String KEY_DOMAIN = null;
    public static final String KEY_CODE = null;
    public static final String KEY_SUCCESS = null;
    public static final String KEY_CACHED = null;
    public static final String KEY_HOST = null;
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_FROM_NETWORK = null;
    public static final String KEY_PATH = null;
    public static final String KEY_START_TIME = null;
    public static final String KEY_INDEX = null;
    public static final String KEY_NETWORK_TYPE = null;
    public static final String KEY_URL = null;
    /**
     * Captured once at construction; the collector measures a span's elapsed time against it, so a
     * span should be created when its step begins.
     */
    private final long createTime = System.currentTimeMillis();
    private int index;
    private int code;
    private String host;
    private String domain;
    /**
     * Written only through setEnabled and read only by toJson, where it gates the ip, domain and
     * code entries; it defaults to false.
     */
    private boolean enabled;
    private boolean cached;
    private boolean fromCache;
    private long startTime;
    /**
     * Elapsed milliseconds, kept for getCostTime; it appears in neither toJson nor toString.
     */
    private long costTime;
    private String ip;
    private boolean success;
    private String path;
    private String spanName;
    private String url;
    private int count;
    private boolean fromNetwork;
    private String networkType;

    /**
     * Only the index and span name are set here; every other field keeps its Java default (null, 0
     * or false) until a setter runs.
     */
    public TraceSpan(int index, String spanName) {
        this.spanName = spanName;
        this.index = index;
    }

    /**
     * Like the other setters except setEnabled, it returns this so several setters can be chained
     * in one expression.
     */
    public TraceSpan setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public TraceSpan setHost(String host) {
        this.host = host;
        return this;
    }

    public TraceSpan setIndex(int index) {
        this.index = index;
        return this;
    }

    public TraceSpan setFromNetwork(boolean fromNetwork) {
        this.fromNetwork = fromNetwork;
        return this;
    }

    public TraceSpan setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public TraceSpan setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getCount() {
        return count;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getUrl() {
        return url;
    }

    public String getSpanName() {
        return spanName;
    }

    public int getIndex() {
        return index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFromNetwork() {
        return fromNetwork;
    }

    public boolean isCached() {
        return cached;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys are decoded at run time; the nine entries written before the checks below
            // appear for every span, whatever its flags.
            jsonObject.put(StringDecoder.decode(new byte[0], 222), host);
            jsonObject.put(StringDecoder.decode(new byte[0], 254), fromCache);
            jsonObject.put(StringDecoder.decode(new byte[0], 219), fromNetwork);
            jsonObject.put(StringDecoder.decode(new byte[0], 48), path);
            jsonObject.put(StringDecoder.decode(new byte[0], 215), startTime);
            jsonObject.put(StringDecryptor.decrypt2(new byte[0], 85), index);
            jsonObject.put(StringDecoder.decode(new byte[0], 194), networkType);
            jsonObject.put(StringDecoder.decode(new byte[0], 75), url);
            jsonObject.put(StringDecryptor.decrypt2(new byte[0], 36), count);
            // resolver details are only written for spans that resolved over the network
            if (enabled) {
                jsonObject.put(StringDecoder.decode(new byte[0], 89), ip);
                jsonObject.put(StringDecryptor.decrypt2(new byte[0], 2), domain);
                jsonObject.put(StringDecryptor.decrypt2(new byte[0], 255), code);
            }
            // success and cached are written only when true, so a reader of the JSON has to treat
            // a missing key as false.
            if (success) {
                jsonObject.put(StringDecoder.decode(new byte[0], 74), true);
            }
            if (cached) {
                jsonObject.put(StringDecoder.decode(new byte[0], 247), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Debug text built from decoded labels; unlike toJson it includes every field regardless
        // of enabled, success or cached, but leaves out costTime, createTime and spanName.
        return StringDecoder.decode(new byte[0], 205) + host + '\'' + StringDecoder.decode(new byte[0], 34) + fromCache + StringDecryptor.decrypt2(new byte[0], 117) + fromNetwork + StringDecryptor.decrypt2(new byte[0], 26) + path + '\'' + StringDecryptor.decrypt2(new byte[0], 43) + startTime + StringDecoder.decode(new byte[0], 96) + ip + '\'' + StringDecoder.decode(new byte[0], 147) + url + '\'' + StringDecoder.decode(new byte[0], 112) + index + StringDecoder.decode(new byte[0], 238) + networkType + '\'' + StringDecryptor.decrypt2(new byte[0], 56) + domain + '\'' + StringDecoder.decode(new byte[0], 152) + code + StringDecryptor.decrypt2(new byte[0], 204) + count + StringDecryptor.decrypt2(new byte[0], 119) + success + StringDecryptor.decrypt2(new byte[0], 143) + cached + '}';
    }

    public TraceSpan setPath(String path) {
        this.path = path;
        return this;
    }

    public TraceSpan setCount(int count) {
        this.count = count;
        return this;
    }

    public TraceSpan setNetworkType(String networkType) {
        this.networkType = networkType;
        return this;
    }

    public TraceSpan setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public TraceSpan setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public String getIp() {
        return ip;
    }

    /**
     * The collector stores here the span's elapsed time minus the previous span's cost, not a
     * clock timestamp.
     */
    public TraceSpan setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public TraceSpan setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }

    public TraceSpan setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getNetworkType() {
        return networkType;
    }

    public TraceSpan setCode(int code) {
        this.code = code;
        return this;
    }

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns nothing, unlike the other setters, so it cannot be part of a chain and has to be
     * called on its own.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
