/*
 * Holds tracking details for an ad: title, brand, logo and description strings, lists of click and
 * exposure tracking URLs, a click URL, an image size string and image URLs, all read from a
 * JSONObject in the constructor. The getters return the stored lists themselves, so changes a
 * caller makes to them show up in this object. toString includes only the four text fields.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class TrackingInfo implements Serializable {
    private String title;
    private String brand;
    private String logo;
    private String desc;

    /**
     * The constructor overwrites these initial empty lists with the results of getStringArray.
     */
    private List<String> clickTrackUrls = new ArrayList<>();
    private List<String> exposureTrackUrls = new ArrayList<>();
    private String clickUrl;
    private String imageSize;
    /**
     * imageUrls has no initializer, so it holds only what the constructor assigns.
     */
    private List<String> imageUrls;

    public TrackingInfo(JSONObject json) {
        title = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 225), json);
        brand = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 16), json);
        logo = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 233), json);
        desc = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 225), json);
        clickTrackUrls = JsonParserUtil.getStringArray(StringDecryptor.decrypt(new byte[]{}, 108), json);
        exposureTrackUrls = JsonParserUtil.getStringArray(StringDecryptor.decrypt(new byte[]{}, 182), json);
        clickUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 91), json);
        imageSize = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 134), json);
        imageUrls = JsonParserUtil.getStringArray(StringDecoder.decrypt(new byte[]{}, 206), json);
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getExposureTrackUrls() {
        return exposureTrackUrls;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    public String getLogo() {
        return logo;
    }

    public String getBrand() {
        return brand;
    }

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageSize() {
        return imageSize;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }


    @Override
    public String toString() {
        // Each text field follows its prefix inside single quotes, and the last one closes with
        // '}.
        return StringDecryptor.decrypt(new byte[]{}, 54) + title + "'"
                + StringDecryptor.decrypt(new byte[]{}, 114) + brand + "'"
                + StringDecryptor.decrypt(new byte[]{}, 208) + logo + "'"
                + StringDecryptor.decrypt(new byte[]{}, 123) + desc + "'}";
    }
}
