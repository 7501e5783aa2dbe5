/*
 * Holds the app-related fields of an ad, filled once from a JSON object in the constructor and
 * then read only through getters. It implements Serializable, so instances can go wherever Java
 * serialization is used. Each field is looked up by a key returned from StringDecryptor or
 * StringDecoder, and JsonParserUtil supplies the value.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdAppInfo implements Serializable {

    private int actionType;
    private String appName;
    private String packageName;
    private String landingUrl;
    private String downloadUrl;
    private String deepLink;

    public AdAppInfo(JSONObject jo) {
        // The third argument, 3, is the default passed for actionType; the string fields take
        // whatever JsonParserUtil returns for a missing key.
        actionType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 222), jo, 3);
        appName = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 146), jo);
        packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 80), jo);
        landingUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 241), jo);
        downloadUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 56), jo);
        deepLink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 27), jo);
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public int getActionType() {
        return actionType;
    }

}
