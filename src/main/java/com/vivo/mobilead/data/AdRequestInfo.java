/*
 * Holds one ad request record: its URL, token, timestamps, state and error code, plus descriptive
 * fields reached through plain getters and setters. The two-argument constructor stamps the
 * current time and sets state 1, error code 0 and expireTime -1. The six-argument constructor
 * restores all of those from saved values instead. parseLabel derives a short label from the URL
 * and caches it in the label field, which toString prints; until parseLabel runs, the label is
 * null. replaceParams is a static helper that rewrites URL parameters one at a time through
 * AdDispatcher.replaceParam.
 */
package com.vivo.mobilead.data;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdDispatcher;
import com.vivo.mobilead.model.ApiEndpoints.AdModel;
import com.vivo.mobilead.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

import app.util2.LogUtils;
import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdRequestInfo {
    // 失效时间
    private long expireTime;
    // 广告地址
    private String url;
    // 创建时间
    private long createTime;
    // 状态
    private int state;
    // 异常码
    private int errCode;
    // 标识
    private String token;
    // 来源应用名称
    private String appName;
    // 来源应用包名
    private String pkgName;
    // 广告摘要描述
    private String summary;
    // 从url中解析出的标签
    private String label;
    // 重试次数
    private int retryCount = 0;
    // 次数统计
    private int count;
    // 类型
    private String type;
    // 附加信息
    private String extra;
    private String reportUrl;
    private AdModel model;
    // 位置
    private int position;
    /**
     * Defaults to true, so a new record is active until setEnabled(false) is called.
     */
    private boolean enabled = true;

    public AdRequestInfo(String url, String token) {
        this.url = url;
        this.token = token;
        this.createTime = System.currentTimeMillis();
        this.state = 1;
        this.errCode = 0;
        this.expireTime = -1;
    }

    /**
     * 使用全部字段构造
     */
    public AdRequestInfo(String url, String token, long createTime, int state, int errCode, long expireTime) {
        this.url = url;
        this.token = token;
        this.createTime = createTime;
        this.state = state;
        this.errCode = errCode;
        this.expireTime = expireTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 在url中定位参数后，截取其后最多3个字符作为标签
     *
     * @return 解析出的标签
     */
    public String parseLabel() {
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 116))) {
            // The label begins 6 characters past the index that indexOf returns. For example, a
            // match at index 10 gives start 16 and end 19.
            int start = url.indexOf(StringDecryptor.decrypt2(new byte[]{}, 54)) + 6;
            int end = start + 3;
            // This branch applies when end reaches or passes the URL length. The label is then the
            // rest of the URL, which may be shorter than 3 characters. For example, with length 18
            // and start 16, 19 > 17, so substring(16) yields 2 characters.
            if (end > (url.length() - 1)) {
                label = url.substring(start);
            } else {
                label = url.substring(start, end);
            }
            LogUtil.verbose(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decrypt2(new byte[]{}, 104) + label);
        }
        // When the URL is empty or lacks the searched text, the stored label (null by default) is
        // returned unchanged.
        return label;
    }

    public AdModel getModel() {
        return model;
    }

    public void setModel(AdModel model) {
        this.model = model;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getAppName() {
        return appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getCount() {
        return count;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        // Returns an empty string instead of null, so callers can concatenate or store the value
        // without a null check. toString, however, reads the raw field.
        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * 将url中的参数依次替换为map中对应的非空值
     *
     * @param url       原始url
     * @param paramsMap 参数名与替换值
     * @return 替换后的url
     */
    public static String replaceParams(String url, Map<String, String> paramsMap) {
        // A null map returns the input URL as is, with no logging.
        if (paramsMap == null)
            return url;
        String changeUrl = url;
        Iterator iterator = paramsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = paramsMap.get(key);
            // Entries with a null or empty value are skipped, leaving that parameter as it was.
            // Replacements are applied in the map's iteration order, each one working on the
            // result of the previous one.
            if (!TextUtils.isEmpty(value)) {
                changeUrl = AdDispatcher.replaceParam(changeUrl, key, value);
            }
        }
        // Logs the fully rewritten URL once, after all replacements.
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 164) + changeUrl);
        return changeUrl;
    }

    @Override
    public String toString() {
        // Joins decoded labels with field values. reportUrl, model, position, type and enabled are
        // not included, and label shows null until parseLabel has run.
        return (StringDecoder.decode(new byte[]{}, 95) + expireTime
                + StringDecoder.decode(new byte[]{}, 58) + url
                + StringDecryptor.decrypt2(new byte[]{}, 121) + createTime
                + StringDecoder.decode(new byte[]{}, 248) + state
                + StringDecoder.decode(new byte[]{}, 246) + errCode
                + StringDecryptor.decrypt2(new byte[]{}, 192) + token
                + StringDecryptor.decrypt2(new byte[]{}, 180) + appName
                + StringDecoder.decode(new byte[]{}, 120) + pkgName
                + StringDecryptor.decrypt2(new byte[]{}, 175) + summary
                + StringDecoder.decode(new byte[]{}, 104) + count
                + StringDecoder.decode(new byte[]{}, 252) + retryCount
                + StringDecryptor.decrypt2(new byte[]{}, 80) + label
                + StringDecoder.decode(new byte[]{}, 87) + extra
                + StringDecoder.decode(new byte[]{}, 98));
    }
}
