/*
 * Holds app details for a landing view, read once from a JSONObject: name, developer, version code
 * and description, download, privacy and permission counts, and privacy and permission URLs. Only
 * getters are exposed, so the values stay as parsed.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class LandingInfo implements Serializable {
    private String appName;

    private String developer;

    private int versionCode;

    private int downloadCount;

    private int privacyCount;

    private int permissionCount;

    private String privacyUrl;

    private String permissionUrl;

    private String versionDesc;

    /**
     * The constructor sets the fields in a different order from their declarations; each read is
     * independent of the others, so the order does not change the result.
     */
    public LandingInfo(JSONObject json) {
        this.appName = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 25), json);

        this.developer = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 71), json);

        // No default is passed for versionCode, permissionCount or privacyCount, unlike
        // downloadCount, which passes 0.
        this.versionCode = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[]{}, 181), json);

        // these two values are read but not kept
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 31), json);
        JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 132), json);

        this.downloadCount = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[]{}, 87), json, 0);

        this.permissionCount = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[]{}, 89), json);

        this.privacyCount = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[]{}, 61), json);

        this.privacyUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 75), json);

        this.permissionUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 64), json);

        versionDesc = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 80), json);


    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getPrivacyCount() {
        return privacyCount;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeveloper() {
        return developer;
    }

    public int getPermissionCount() {
        return permissionCount;
    }
}
