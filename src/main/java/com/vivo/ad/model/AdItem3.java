package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import obfuscation.runtime.strings.codec.decode.PrimaryStringDecoder;
import obfuscation.runtime.strings.codec.decode.SecondaryStringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad item describing a downloadable app, parsed from a JSON object.
 */
public class AdItem3 extends AdText {
    private String appName;
    private String description;
    private int directDownload;
    private String downloadUrl;
    private int enabled;
    private String packageName;
    private int versionCode;
    private int status;
    private String version;
    private String iconUrl;
    private int size;
    private String md5;
    private String sourceUrl;
    private String landingUrl;
    private String title2;
    private float rating;
    private String deeplink;
    private long timestamp;
    private int maxCount;
    private String token;
    private String downloadCount;
    private List<Permission> permissions;
    private int interval = -1;

    public AdItem3(JSONObject data, int seatType) {
        super(data);
        this.appName = JsonParserUtil.getString(PrimaryStringDecoder.decode(new byte[]{}, 134), data);
        this.timestamp = JsonParserUtil.getLong(SecondaryStringDecoder.decode(new byte[]{}, 98), data);
        this.status = JsonParserUtil.getInt(PrimaryStringDecoder.decode(new byte[]{}, 148), data);
        this.packageName = JsonParserUtil.getString(SecondaryStringDecoder.decode(new byte[]{}, 95), data);
        this.version = JsonParserUtil.getString(PrimaryStringDecoder.decode(new byte[]{}, 93), data);
        this.downloadCount = JsonParserUtil.getString(SecondaryStringDecoder.decode(new byte[]{}, 247), data);
        this.iconUrl = JsonParserUtil.getString(PrimaryStringDecoder.decode(new byte[]{}, 168), data);
        // The default max count depends on the seat type
        int defaultMaxCount;
        if (seatType == 2) {
            defaultMaxCount = 127;
        } else {
            defaultMaxCount = 511;
        }
        this.maxCount = JsonParserUtil.getInt(PrimaryStringDecoder.decode(new byte[]{}, 192), data, defaultMaxCount);
        this.rating = JsonParserUtil.getFloat(PrimaryStringDecoder.decode(new byte[]{}, 182), data, 0.0f);
        this.downloadUrl = JsonParserUtil.getString(SecondaryStringDecoder.decode(new byte[]{}, 149), data);
        this.size = JsonParserUtil.getInt(PrimaryStringDecoder.decode(new byte[]{}, 32), data);
        this.description = JsonParserUtil.getString(PrimaryStringDecoder.decode(new byte[]{}, 107), data);
        this.interval = JsonParserUtil.getInt(PrimaryStringDecoder.decode(new byte[]{}, 141), data, -1);
        this.versionCode = JsonParserUtil.getInt(SecondaryStringDecoder.decode(new byte[]{}, 187), data, 0);
        this.enabled = JsonParserUtil.getInt(PrimaryStringDecoder.decode(new byte[]{}, 120), data, 0);
        this.deeplink = JsonParserUtil.getString(PrimaryStringDecoder.decode(new byte[]{}, 208), data);
        this.md5 = JsonParserUtil.getString(PrimaryStringDecoder.decode(new byte[]{}, 9), data);
        this.sourceUrl = JsonParserUtil.getString(SecondaryStringDecoder.decode(new byte[]{}, 20), data);
        this.landingUrl = JsonParserUtil.getString(SecondaryStringDecoder.decode(new byte[]{}, 116), data);
        this.title2 = JsonParserUtil.getString(PrimaryStringDecoder.decode(new byte[]{}, 24), data);
        this.token = JsonParserUtil.getString(SecondaryStringDecoder.decode(new byte[]{}, 173), data);
        this.permissions = new ArrayList<>();
        JSONArray permissionArray = JsonParserUtil.getJSONArray(SecondaryStringDecoder.decode(new byte[]{}, 13), data);
        if (permissionArray != null) {
            for (int i = 0; i < permissionArray.length(); i++) {
                try {
                    this.permissions.add(new Permission(permissionArray.getJSONObject(i)));
                } catch (Exception unused) {
                    // malformed entries are skipped
                }
            }
        }
        this.directDownload = JsonParserUtil.getInt(PrimaryStringDecoder.decode(new byte[]{}, 69), data, 0);
    }

    @Override
    public String getTitle() {
        return this.title2;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getVersion() {
        return this.version;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public List<Permission> getPermissions() {
        return this.permissions;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public float getRating() {
        return this.rating;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        return SecondaryStringDecoder.decode(new byte[]{}, 138) + this.appName + "'"
                + SecondaryStringDecoder.decode(new byte[]{}, 3) + this.timestamp
                + PrimaryStringDecoder.decode(new byte[]{}, 177) + this.status
                + PrimaryStringDecoder.decode(new byte[]{}, 237) + this.version + "'"
                + PrimaryStringDecoder.decode(new byte[]{}, 50) + this.iconUrl + "'"
                + PrimaryStringDecoder.decode(new byte[]{}, 146) + this.maxCount
                + PrimaryStringDecoder.decode(new byte[]{}, 71) + this.rating
                + PrimaryStringDecoder.decode(new byte[]{}, 4) + this.downloadUrl
                + PrimaryStringDecoder.decode(new byte[]{}, 5) + this.size
                + SecondaryStringDecoder.decode(new byte[]{}, 11) + this.description
                + SecondaryStringDecoder.decode(new byte[]{}, 254) + this.versionCode
                + PrimaryStringDecoder.decode(new byte[]{}, 233) + getText() + '}';
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getToken() {
        return this.token;
    }

    public boolean isEnabled() {
        return this.enabled != 0;
    }

    public boolean isDirectDownload() {
        return this.directDownload == 1;
    }
}
