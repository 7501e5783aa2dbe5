package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;

/**
 * An ad's picture that also takes a shake of the phone as its click: while it is on screen it reads the
 * accelerometer, and an acceleration beyond gravity by more than its threshold (the ad's gesture config)
 * goes to its widget listener as a click, once, keeping how strong the shake was; a tap clicks too.
 */
public class ShakeSensorView extends ClickableFrame implements SensorEventListener {
    private float threshold;
    private double distance;
    private boolean shaken;

    public ShakeSensorView(Context context) {
        // Radius 0 gives square corners.
        super(context, 0);
    }

    public void setDistanceThreshold(float threshold) {
        this.threshold = threshold;
    }

    /** How far beyond gravity the shake that clicked went (0 before one). */
    public double getDistance() {
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Shakes are read only while attached; each attach registers again and each detach
        // unregisters.
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDetachedFromWindow() {
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // The worked values match ShakeSensor: a reading of (12, 0, 9.81) m/s² gives beyond ≈ 5.7.
        double beyond = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH;
        // Before setDistanceThreshold the threshold is 0, so any reading above gravity clicks;
        // shaken is never reset, even on detach.
        if (shaken || beyond <= threshold) {
            return;
        }
        // This is set before the listener is called, so a shake with no listener is still used up.
        shaken = true;
        distance = beyond;
        if (listener != null) {
            listener.onClick(this, new AdRequest().setDistance(beyond).setTriggered(true)
                    .setClickSource(ApiEndpoints.ClickSource.WIDGET_EVENT));
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // A tap sends the lift's place with source CLICK and is not marked triggered; a shake
            // sends its distance and no place.
            listener.onClick(view, AdRequest.create(rawX, rawY, x, y, false, ApiEndpoints.ClickSource.CLICK));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
