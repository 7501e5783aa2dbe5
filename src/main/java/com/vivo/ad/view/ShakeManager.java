package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.GestureConfig;

/** The ad's gesture settings (GestureConfig) as a view's touch and shake read them, made for that view's context. */
public class ShakeManager extends GestureConfig {
    private ShakeSensor shakeSensor;

    public ShakeManager(Context context) {
    }

    /** Takes the widget's shake and starts it. */
    public void setShakeSensor(ShakeSensor shakeSensor) {
        this.shakeSensor = shakeSensor;
        // A sensor starts reading as soon as it is set; a null sensor throws here.
        shakeSensor.start();
    }

    /** Reads the shakes again. */
    public void refresh() {
        // refresh and reset do nothing until a sensor has been set.
        if (shakeSensor != null) {
            shakeSensor.start();
        }
    }

    /** Stops reading the shakes. */
    public void reset() {
        if (shakeSensor != null) {
            shakeSensor.stop();
        }
    }
}
