/*
 * Holds motion settings: an enabled flag, a width, a height and a speed range. It is built either
 * from explicit values or from an AdItem2, where enabled follows the item's interstitial type and
 * the speeds come from its GestureConfig. In that case width and height stay 0 until their setters
 * run, so isValid is false until both are set to positive values.
 */
package com.vivo.ad.model;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class MotionConfig {

    private boolean enabled;

    private double width;

    private double height;

    private double minSpeed;

    private double maxSpeed;

    public MotionConfig(boolean enabled, double minSpeed, double maxSpeed, double width, double height) {
        this.enabled = enabled;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.width = width;
        this.height = height;
    }

    public MotionConfig(AdItem2 adItem) {
        // A null item leaves every field at false or 0, which makes isValid false.
        if (adItem == null) {
            return;
        }
        enabled = adItem.isInterstitial();
        GestureConfig gestureConfig = adItem.getGestureConfig();
        if (gestureConfig != null) {
            // minSpeed takes the touch slop and maxSpeed the unscaled swipe distance; without a
            // gesture config both stay 0.
            minSpeed = gestureConfig.getTouchSlop();
            maxSpeed = gestureConfig.getSwipeDistance();
        }
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }

    public boolean isValid() {
        return enabled && this.width > 0 && this.height > 0;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 121) + enabled
                + StringDecoder.decrypt(new byte[]{}, 61) + width
                + StringDecryptor.decrypt(new byte[]{}, 76) + height
                + StringDecoder.decrypt(new byte[]{}, 199) + minSpeed
                + StringDecryptor.decrypt(new byte[]{}, 94)
                + maxSpeed + "}";
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }
}
