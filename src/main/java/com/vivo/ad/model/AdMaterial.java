/*
 * Describes one ad creative: link and image URLs, a numeric type, a width/height pair, a second dp
 * pair and display texts, all parsed from JSON. The size helpers convert width and height to
 * pixels through DisplayUtils.dpToPx. They treat 0 as missing and return negative values truncated
 * but unconverted. isIncomplete reports a missing size, type, image URL or URL, and applyDefaults
 * fills the size, type and image URL gaps but never url.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DisplayUtils;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdMaterial implements Serializable {

    /**
     * Stored as a float although it is read with getInt, so the int default 0 becomes 0.0 and
     * values given to setType can be fractional.
     */
    private float type;

    private float width;
    private float height;
    private float widthDp;
    private float heightDp;

    private String url;
    private String imageUrl;

    private String title;
    private String description;
    private String buttonText;


    /**
     * Numeric fields pass 0 as the default; the string fields take whatever JsonParserUtil returns
     * for a missing key.
     */
    public AdMaterial(JSONObject jo) {
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 45), jo);
        imageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 225), jo);
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 177), jo, 0);
        width = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 63), jo, 0f);
        height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 128), jo, 0f);
        widthDp = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 100), jo, 0f);
        heightDp = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 79), jo, 0f);
        title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 37), jo);
        description = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 96), jo);
        buttonText = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 146), jo);
    }

    /**
     * Takes the larger of each given and stored dimension and truncates it to int, then appends
     * widthDp and heightDp truncated. Example: stored 250.7 x 400 with computeSize(300, 200) gives
     * 300 and 400 as the first two entries.
     */
    public int[] computeSize(int width, int height) {
        int thumbnailWidth = (int) Math.max(width, this.width);
        int thumbnailHeight = (int) Math.max(this.height, height);
        int widthDp = (int) this.widthDp;
        int heightDp = (int) this.heightDp;
        return new int[]{thumbnailWidth, thumbnailHeight, widthDp, heightDp};
    }

    /**
     * A width of 0 falls back to defaultValue: a positive default is converted from dp, while zero
     * or a negative default is returned truncated. A stored negative width is returned truncated,
     * not converted. Example: width 0 with default 48 gives dpToPx(48); width -1 gives -1.
     */
    public int getWidthPxWithFallback(Context context, float defaultValue) {
        float value = width;
        int px;
        if (value == 0) {
            px = defaultValue > 0 ? DisplayUtils.dpToPx(context, defaultValue) : (int) defaultValue;
        } else {
            px = value < 0 ? (int) value : DisplayUtils.dpToPx(context, value);
        }
        return px;
    }

    /**
     * Applies the same rules as getWidthPxWithFallback to height.
     */
    public int getHeightPxWithFallback(Context context, float defaultValue) {
        float value = height;
        int px;
        if (value == 0) {
            px = defaultValue > 0 ? DisplayUtils.dpToPx(context, defaultValue) : (int) defaultValue;
        } else {
            px = value < 0 ? (int) value : DisplayUtils.dpToPx(context, value);
        }
        return px;
    }

    /**
     * No fallback here: a zero or negative width comes back truncated, without dp conversion.
     */
    public int getWidthPx(Context context) {
        return width > 0 ? DisplayUtils.dpToPx(context, width) : (int) width;
    }

    public int getHeightPx(Context context) {
        return height > 0 ? DisplayUtils.dpToPx(context, height) : (int) height;
    }

    public float getWidthDp() {
        return widthDp;
    }

    /**
     * Returns a float, but the value is always an int, either from dpToPx or from truncating
     * heightDp.
     */
    public float getHeightDpPx(Context context) {
        return (heightDp > 0 ? DisplayUtils.dpToPx(context, heightDp) : (int) heightDp);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike for both URLs; the size and type checks compare
     * exactly against 0.
     */
    public boolean isIncomplete() {
        return height == 0 || width == 0 || type == 0 || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    public float getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    /**
     * Checks only the second pair, widthDp and heightDp, so negative values count as present.
     */
    public boolean hasSize() {
        return widthDp != 0 && heightDp != 0;
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 160) + height +
                StringDecryptor.decrypt(new byte[]{}, 107) + height +
                StringDecoder.decode(new byte[]{}, 40) + heightDp +
                StringDecoder.decode(new byte[]{}, 218) + widthDp +
                StringDecryptor.decrypt(new byte[]{}, 199) + imageUrl +
                StringDecoder.decode(new byte[]{}, 162) + type +
                StringDecryptor.decrypt(new byte[]{}, 34) + url +
                StringDecryptor.decrypt(new byte[]{}, 69) + title +
                StringDecryptor.decrypt(new byte[]{}, 175) + description +
                StringDecoder.decode(new byte[]{}, 246) + buttonText;
    }

    /**
     * Replaces only values still at 0, or an empty imageUrl, and keeps non-zero ones including
     * negatives. Example: height 0 and width 320 with applyDefaults(100, 200, 1f, path) leave
     * height 200 and width 320.
     */
    public void applyDefaults(int defaultWidth, int defaultHeight, float defaultType, String defaultImgPath) {
        setHeight(height == 0 ? defaultHeight : height);
        setWidth(width == 0 ? defaultWidth : width);
        setType(type == 0 ? defaultType : type);
        setImageUrl(TextUtils.isEmpty(imageUrl) ? defaultImgPath : imageUrl);
    }

    public void setType(float defaultType) {
        type = defaultType;
    }

    public void setHeight(float defaultWidth) {
        height = defaultWidth;
    }

    public void setWidth(float defaultHeight) {
        width = defaultHeight;
    }
}
