/*
 * Holds app details parsed from a JSONObject, and keeps the full JSON text in rawJson as well.
 * selectedType chooses between the primary and secondary URL and action pairs: getActiveUrl and
 * getActiveAction return the primary value for 1, the secondary value for 2 and an empty string
 * for any other value. installed, visible and selectedType start at fixed defaults and change only
 * through their setters, while opened changes only through markOpened.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AppInfo implements Serializable {

    private String title;
    private String deepLink;
    private String primaryUrl;
    private String secondaryUrl;
    private long timestamp;
    private String secondaryAction;
    private String primaryAction;
    private String buttonText;
    private String extraData;

    private boolean installed = false;


    /**
     * Starts at 1, so the primary URL and action are active until setSelectedType is called.
     */
    private int selectedType = 1;

    private int maxRetry;

    private String rawJson;

    private int opened;

    private boolean visible = true;

    public AppInfo(JSONObject json) {
        // The raw text is taken before any field is read, and a null json throws here.
        this.rawJson = json.toString();
        this.title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 28), json);
        this.deepLink = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 159), json);
        this.primaryUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 198), json);

        this.secondaryUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 244), json);

        this.timestamp = JsonParserUtil.getLong(StringDecoder.decrypt(new byte[]{}, 75), json, 0L);


        this.secondaryAction = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 205), json);

        this.primaryAction = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 41), json);


        buttonText = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 124), json);

        // 0 is passed as the default here; markOpened later forces the value to 1.
        this.opened = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 221), json, 0);


        this.extraData = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 81), json);

        // 5 is passed as the default retry count.
        this.maxRetry = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[]{}, 147), json, 5);
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    /**
     * Always stores 1 and returns it, so repeated calls give the same result.
     */
    public int markOpened() {
        opened = 1;
        return opened;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public String getTitle() {
        return title;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getActiveUrl() {
        if (selectedType == 1) {
            return primaryUrl;
        } else if (selectedType == 2) {
            return secondaryUrl;
        }
        return "";
    }

    public String getActiveAction() {
        if (selectedType == 1) {
            return primaryAction;
        } else if (selectedType == 2) {
            return secondaryAction;
        }
        return "";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setSelectedType(int type) {
        this.selectedType = type;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
