/*
 * Turns accelerometer readings into one motion click on a template widget. start registers this
 * listener with the system sensor service at UI rate and stop unregisters it; ShakeManager calls
 * them from setShakeSensor, refresh and reset. onSensorChanged compares each reading's magnitude
 * minus gravity with the manager's scaled swipe distance, so the manager must be non-null before
 * readings arrive.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.template.ActionHandler;
import com.vivo.mobilead.unified.base.view.parser.ExtraParser;

/**
 * A template widget's shake: while started it reads the accelerometer, and an acceleration beyond gravity by more
 * than the gesture's swipe distance goes to the action handler as a motion click (type 2), once.
 */
public class ShakeSensor implements SensorEventListener {
    private final Context context;
    private final ShakeManager shakeManager;
    private final ViewBase widget;
    private final ActionHandler actionHandler;
    /**
     * Set by the first reading past the threshold and never cleared, so later shakes, and readings
     * after a restart, fire nothing more.
     */
    private boolean shaken;

    public ShakeSensor(Context context, ShakeManager shakeManager, View view, View anchor, ViewBase widget,
                       ActionHandler actionHandler, boolean started) {
        this.context = context;
        this.shakeManager = shakeManager;
        this.widget = widget;
        this.actionHandler = actionHandler;
    }

    public void start() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Example: readings (0, 0, 19.6) give a magnitude of 19.6, about 9.8 beyond GRAVITY_EARTH
        // (9.80665); a phone at rest gives about 0.
        double beyond = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH;
        if (shaken || beyond <= shakeManager.getScaledSwipeDistance()) {
            return;
        }
        shaken = true;
        if (actionHandler != null) {
            actionHandler.onMotionClick(widget, widget.isAutoDL(), ExtraParser.getActionParamValue(widget), 2, beyond,
                    -999, -999, -999, -999);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
