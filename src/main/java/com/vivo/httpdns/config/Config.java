/*
 * Holds the settings the server sends down, as fields that PrefsBase stores under the key given in
 * each PrefField annotation. The setters return this so a fetch step can fill several values in
 * one chain, but they change only memory; success() marks the round as fetched and calls apply()
 * to store them. ConfigManager clears fetched before each fetch, and shouldShiftServer reports
 * whether success() has been called since. The JSON-text fields are parsed again on every getter
 * call.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.PrefsBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器下发的配置，保存在SharedPreferences中
 */
@PrefsBase.PrefFile("httpdns_config")
public class Config extends PrefsBase {

    @PrefField("dataVersion") String dataVersion = "";
    @PrefField("delayTime") int delayTime;
    /**
     * Given in seconds; ConfigManager.shouldRefresh multiplies it by 1000, and a value of 0 or
     * less turns refreshing off.
     */
    @PrefField("expireTime") int expireTime;
    @PrefField("provider") int provider;
    @PrefField("strategy") int strategy;
    @PrefField("cacheTime") int cacheTime;
    /**
     * Only the value 1 means https (see isHttps); it also picks which server list getServerIps
     * returns.
     */
    @PrefField("scheme") int scheme;
    /**
     * Only the value 1 makes isForbiden true.
     */
    @PrefField("forbiden") int forbiden;
    /**
     * Comma-separated IPs or regexes, split by getErrorIpsOrRegexs.
     */
    @PrefField("errorIps") String errorIps = "";
    @PrefField("monitor") boolean monitorSwitch;
    @PrefField("preParse") boolean preParseSwitch;
    @PrefField("ipGuaranteed") boolean ipGuaranteedEnable;
    @PrefField("httpOnly") boolean allowHttpOnly;
    @PrefField("sampleRatio") String sampleRatio = "";
    @PrefField("backDomains") String backDomains = "";
    /**
     * JSON array text of domains, parsed by getWhiteList.
     */
    @PrefField("whiteList") String whiteList = "";
    @PrefField("preParseDomains") String preParseDomains = "";
    /**
     * JSON array text of objects with "host" and "ips" keys, searched by getGuaranteedIps.
     */
    @PrefField("guaranteedDomainIps") String guaranteedDomainIps = "";
    /**
     * Comma-separated host:port list, used when scheme is not 1.
     */
    @PrefField("httpServerIps") String httpServerIps = "";
    @PrefField("httpsServerIps") String httpsServerIps = "";
    @PrefField("accountId") String accountId = "";
    @PrefField("secret") String secret = "";
    @PrefField("token") String token = "";
    /**
     * Millisecond time that ConfigManager.refresh stamps before it starts a fetch; shouldRefresh
     * measures expiry from it.
     */
    @PrefField("updateTime") long updateTime;

    /** 本轮配置请求是否已成功 */
    boolean fetched;

    /**
     * Fields keep their declared defaults until ConfigManager.init calls readAll.
     */
    public Config(Context context, String appKey) {
        super(context, appKey);
    }

    /**
     * Setters change only the in-memory value; nothing is stored until success() calls apply().
     */
    public Config setDataVersion(String dataVersion) { this.dataVersion = dataVersion; return this; }
    public Config setDelayTime(int delayTime) { this.delayTime = delayTime; return this; }
    public Config setExpireTime(int expireTime) { this.expireTime = expireTime; return this; }
    public Config setProvider(int provider) { this.provider = provider; return this; }
    public Config setStrategy(int strategy) { this.strategy = strategy; return this; }
    public Config setCacheTime(int cacheTime) { this.cacheTime = cacheTime; return this; }
    public Config setScheme(int scheme) { this.scheme = scheme; return this; }
    public Config setForbiden(int forbiden) { this.forbiden = forbiden; return this; }
    public Config setErrorIpsStr(String errorIps) { this.errorIps = errorIps; return this; }
    public Config setMonitorSwitch(boolean on) { this.monitorSwitch = on; return this; }
    public Config setPreParseSwitch(boolean on) { this.preParseSwitch = on; return this; }
    public Config setIpGuaranteedEnable(boolean on) { this.ipGuaranteedEnable = on; return this; }
    public Config setAllowHttpOnly(boolean on) { this.allowHttpOnly = on; return this; }
    public Config setSampleRatio(String sampleRatio) { this.sampleRatio = sampleRatio; return this; }
    public Config setBackDomains(String json) { this.backDomains = json; return this; }
    public Config setWhiteList(String json) { this.whiteList = json; return this; }
    public Config setPreParseDomains(String json) { this.preParseDomains = json; return this; }
    public Config setGuaranteedDomainIps(String json) { this.guaranteedDomainIps = json; return this; }
    public Config setHttpServerIps(String ips) { this.httpServerIps = ips; return this; }
    public Config setHttpsServerIps(String ips) { this.httpsServerIps = ips; return this; }
    public Config setAccountId(String accountId) { this.accountId = accountId; return this; }
    public Config setSecret(String secret) { this.secret = secret; return this; }
    public Config setToken(String token) { this.token = token; return this; }
    public Config setUpdateTime(long updateTime) { this.updateTime = updateTime; return this; }

    public String getDataVersion() { return dataVersion; }
    public int getProvider() { return provider; }
    public int getStrategy() { return strategy; }
    public int getCacheTime() { return cacheTime; }
    public boolean isHttps() { return scheme == 1; }
    public boolean isForbiden() { return forbiden == 1; }
    public boolean isIpGuaranteedEnable() { return ipGuaranteedEnable; }
    public boolean isAllowHttpOnly() { return allowHttpOnly; }
    public String getAccountId() { return accountId; }
    public String getSecret() { return secret; }
    public String getToken() { return token; }

    /**
     * 解析服务器列表（逗号分隔），https时用https列表
     */
    public String getServerIps() {
        // For example, scheme 1 returns httpsServerIps and scheme 0 returns httpServerIps; an
        // empty result makes HttpRequest fall back to the httpdns.server property.
        return isHttps() ? httpsServerIps : httpServerIps;
    }

    /**
     * 错误ip或正则，逗号分隔；未配置时为null
     */
    public String[] getErrorIpsOrRegexs() {
        return TextUtils.isEmpty(errorIps) ? null : errorIps.split(",");
    }

    /**
     * Returns a new list on every call and never null; text that is empty or not a JSON array ends
     * in the catch and gives an empty list.
     */
    public List<String> getWhiteList() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(whiteList);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // 未配置白名单
        }
        return list;
    }

    /**
     * 域名的保底ip：保底列表中 {"host": 域名, "ips": ip列表} 一项的ip列表
     */
    public String getGuaranteedIps(String host) {
        // Linear scan where the first item whose "host" matches wins; optString returns the "ips"
        // value as text, so an array value comes back as its JSON text. A bad array, no match or a
        // null host all end in null.
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && host.equals(item.optString("host"))) {
                    return item.optString("ips");
                }
            }
        } catch (Exception e) {
            // 未配置保底ip
        }
        return null;
    }

    /**
     * 配置请求成功：保存配置
     */
    public void success() {
        // fetched is set before apply() so shouldShiftServer already reports success for this
        // round.
        fetched = true;
        apply();
    }

    /**
     * 本轮配置请求未成功时换下一个服务器
     */
    public boolean shouldShiftServer() {
        // True from the start of a fetch round until success() is called.
        return !fetched;
    }
}
