/*
 * Parses a rectangle string made of four values between two delimiters into an AdLayout of width,
 * height and x and y offsets in pixels. It also converts rp values through the view manager and
 * reads one field from a view's JSON action parameter. Other methods pick a preset express size by
 * id and derive a width scale from it. Bad or missing input gives null, an empty string or a
 * default value instead of an exception.
 */
package com.vivo.mobilead.unified.base.view.parser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdLayout;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DeviceUtils2;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public final class ExtraParser {
    /**
     * The method returns null for null input, wrong start or end text, a part count other than
     * four, or any number that will not parse.
     */
    public static AdLayout parseRectParams(VafContext context, String rectStr) {
        AdLayout layout = null;
        if (rectStr != null) {
            String revRectStr = rectStr.trim();
            if (revRectStr.startsWith(StringDecoder.decode(new byte[]{}, 43)) && revRectStr.endsWith(StringDecoder.decode(new byte[]{}, 231))) {
                // Removes exactly one character from each end, which are the delimiters checked
                // above.
                String reformatStr = revRectStr.substring(1, revRectStr.length() - 1);
                // String.split reads its argument as a regular expression.
                String[] splits = reformatStr.split(StringDecoder.decode(new byte[]{}, 126));
                if (splits.length != 4) {
                    VVLog.e(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 56) + splits.length);
                } else {
                    float[] values = new float[splits.length];
                    int i = 0;
                    try {
                        // values without a recognised suffix are treated as dp
                        while (i < splits.length) {
                            if (splits[i].endsWith(StringDecryptor.decrypt2(new byte[]{}, 234))) {
                                // The number before this two-character suffix is used as it is,
                                // with no unit conversion.
                                values[i] = Float.parseFloat(splits[i].substring(0, splits[i].length() - 2));
                            } else if (splits[i].endsWith(StringDecryptor.decrypt2(new byte[]{}, 153))) {
                                // This suffix goes through rpToPx, which returns an int, so any
                                // fraction is lost.
                                values[i] = rpToPx(context, Float.parseFloat(splits[i].substring(0, splits[i].length() - 2)));
                            } else {
                                values[i] = Utils.dp2px(Float.parseFloat(splits[i]));
                            }
                            i++;
                        }
                        // This check only passes if all four parts parsed; a parse exception jumps
                        // to the catch and skips it, so layout stays null.
                        if (i == splits.length) {
                            layout = new AdLayout();
                            layout.setWidth(values[0]);
                            layout.setHeight(values[1]);
                            layout.setOffsetX(values[2]);
                            layout.setOffsetY(values[3]);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                VVLog.e(StringDecryptor.decrypt2(new byte[]{}, 226), StringDecryptor.decrypt2(new byte[]{},124));
            }
        }
        return layout;
    }

    public static int rpToPx(VafContext context, double rpValue) {
        if(context == null) {
            // With no context the rp value is only truncated and not converted, so 12.7 becomes
            // 12.
            return (int)rpValue;
        }
        ViewManager viewManager = context.getViewManager();
        return viewManager != null ? viewManager.rp2px(rpValue) : (int) rpValue;
    }

    public static String getActionParamValue(ViewBase controllerView) {
        // An empty string is returned for a null view, an empty param or JSON that fails to parse.
        String value = "";
        if (controllerView == null) {
            return value;
        }
        String param = controllerView.getActionParam();
        if (!TextUtils.isEmpty(param) && !com.vivo.advv.TextUtils.isEmpty(param)) {
            try {
                // Reads a single decoded key from the action param parsed as JSON; any exception
                // leaves value as "".
                value = JsonParserUtil.getString(StringDecryptor.decrypt2(new byte[]{}, 223), new JSONObject(param));
            } catch (Exception e) {
            }
        }
        return value;
    }

    public static int[] getExpressSize(int vafId) {
        // Index 0 is the width that getExpressScale uses as its minimum. Ids outside 1 to 7 keep
        // 240 by 210.
        int[] size = new int[]{240, 210};

        switch (vafId) {
            // Ids 3 and 4 share 240 by 100, and ids 5 and 6 equal the default.
            case 1:
                size = new int[]{240, 173};
                break;
            case 2:
                size = new int[]{240, 125};
                break;
            case 3:
                size = new int[]{240, 100};
                break;
            case 4:
                size = new int[]{240, 100};
                break;
            case 5:
                size = new int[]{240, 210};
                break;
            case 6:
                size = new int[]{240, 210};
                break;
            case 7:
                size = new int[]{131, 292};
                break;
        }
        return size;
    }

    public static float getExpressScale(AdParams adParams, Context context, int vafId) {
        float expressScale = 1.0F;
        // Returns 1.0 when adParams or context is null.
        if (adParams != null && context != null) {
            // The screen height is changed from px to dp. A result of 0 returns 1.0, so the
            // division below never divides by zero.
            int screenHeight = DisplayUtils.pxToDp(context, DeviceUtils2.getScreenHeight(context));
            if (screenHeight == 0) {
                return expressScale;
            } else {
                int[] expressSize = getExpressSize(vafId);
                int expressWidth = 360;
                // A value of -1 means no width was set, so the default of 360 is used.
                if (adParams != null && adParams.getNativeExpressWidth() != -1) {
                    expressWidth = adParams.getNativeExpressWidth();
                }

                // The width is clamped to at most the screen height and at least the preset width.
                if (expressWidth > screenHeight) {
                    expressWidth = screenHeight;
                } else if (expressWidth < expressSize[0]) {
                    expressWidth = expressSize[0];
                }

                // With vafId 2, a set width of 200 and a screen of 800 dp, 200 is raised to 240,
                // giving 240/800 = 0.3. A width of 1000 is capped to 800, giving 1.0.
                expressScale = (float)expressWidth / (float)screenHeight;
                return expressScale;
            }
        } else {
            return expressScale;
        }
    }
}
