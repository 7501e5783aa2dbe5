/*
 * Converts between dp and pixels and reports screen size, orientation and scale factors, falling
 * back to simple defaults when no display data is available. The conversions use the given
 * context's DisplayMetrics and return the input cast to int when the context or its resources are
 * null. Screen width and height come first from the activity that ActivityTracker reports as
 * current, then from the given context, with -1 meaning neither worked. The scale methods divide
 * those sizes by a 1080 by 2160 reference whose sides swap with orientation, and they return 1.0
 * when anything is missing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import com.vivo.mobilead.manager.ActivityTracker;

public class DisplayUtils {

    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        } else {
            Resources resources = context.getResources();
            return resources == null ? null : resources.getDisplayMetrics();
        }
    }

    /**
     * Uses TypedValue.applyDimension and then truncates, so unlike dpToPx it rounds down: 10.5 dp
     * at density 1.5 is 15.75, which becomes 15.
     */
    public static int dpToPxTyped(Context context, float dpValue) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics == null ? (int) dpValue : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 is 27.5, then 28.0, giving 28.
        return displayMetrics == null ? (int) dp : (int) (dp * displayMetrics.density + 0.5F);
    }

    public static int pxToDp(Context context, float px) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Rounds the same way as dpToPx: 100 px at density 3.0 is 33.33, plus 0.5 is 33.83, giving
        // 33.
        return displayMetrics == null ? (int) px : (int) (px / displayMetrics.density + 0.5F);
    }

    /**
     * Divides the screen width by a reference width of 1080 in portrait (orientation value 1) or
     * 2160 otherwise; a 720 px portrait width gives about 0.667.
     */
    public static float getWidthRatio(Context context) {
        if (context == null) {
            return 1.0F;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return 1.0F;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return 1.0F;
                } else {
                    int screenWidth = getScreenWidth(context);
                    float designWidth = configuration.orientation == 1 ? 1080.0F : 2160.0F;
                    // A value of -1 from getScreenWidth means no width could be read, so the ratio
                    // falls back to 1.0.
                    return screenWidth == -1 ? 1.0F : 1.0F * (float) screenWidth / designWidth;
                }
            }
        }
    }

    /**
     * Mirrors getWidthRatio for height, with the reference swapped to 2160 in portrait and 1080
     * otherwise, so a 1920 px portrait height gives about 0.889.
     */
    public static float getHeightScale(Context context) {
        if (context == null) {
            return 1.0F;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return 1.0F;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return 1.0F;
                } else {
                    int screenHeight = getScreenHeight(context);
                    float designHeight = configuration.orientation == 1 ? 2160.0F : 1080.0F;
                    return screenHeight == -1 ? 1.0F : 1.0F * (float) screenHeight / designHeight;
                }
            }
        }
    }

    /**
     * Returns the same value as getWidthRatio, but reads the screen width before it checks
     * resources and configuration.
     */
    public static float getWidthScale(Context context) {
        if (context == null) {
            return 1.0F;
        } else {
            int screenWidth = getScreenWidth(context);
            Resources resources = context.getResources();
            if (resources == null) {
                return 1.0F;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return 1.0F;
                } else {
                    float designWidth = configuration.orientation == 1 ? 1080.0F : 2160.0F;
                    return screenWidth == -1 ? 1.0F : 1.0F * (float) screenWidth / designWidth;
                }
            }
        }
    }

    public static int getScreenHeight(Context context) {
        int screenHeight = -1;
        // The current activity's metrics take priority; the given context is used only when no
        // activity is tracked or reading the activity's metrics threw.
        if (ActivityTracker.getInstance().getCurrentActivity() != null) {
            try {
                screenHeight = ActivityTracker.getInstance().getCurrentActivity().getResources().getDisplayMetrics().heightPixels;
            } catch (Exception e) {
                // 忽略异常
            }
        }
        // If the context is null or reading its metrics also throws, -1 is returned to signal that
        // no height is known.
        if (screenHeight == -1 && context != null) {
            try {
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            } catch (Exception e) {
                // 忽略异常
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        int screenWidth = -1;
        // Uses the same two-step lookup as getScreenHeight, reading widthPixels instead.
        if (ActivityTracker.getInstance().getCurrentActivity() != null) {
            try {
                screenWidth = ActivityTracker.getInstance().getCurrentActivity().getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
                // 忽略异常
            }
        }
        if (screenWidth == -1 && context != null) {
            try {
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
                // 忽略异常
            }
        }
        return screenWidth;
    }

    public static int getResourceDimension(Context context) {
        int dimension = 0;
        if (context != null && context.getResources() != null) {
            // Looks up a resource by name, type and package; getIdentifier returns 0 when nothing
            // matches, which leaves the result at 0.
            int identifier = context.getResources().getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 200), StringDecryptor.decrypt2(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 114));
            if (identifier > 0) {
                dimension = context.getResources().getDimensionPixelSize(identifier);
            }
        }
        return dimension;
    }

    /**
     * Falls back to portrait whenever the context, its resources or its configuration is missing.
     */
    public static int getOrientation(Context context) {
        if (context != null && context.getResources() != null) {
            Configuration configuration = context.getResources().getConfiguration();
            return configuration == null ? Configuration.ORIENTATION_PORTRAIT : configuration.orientation;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }
}
