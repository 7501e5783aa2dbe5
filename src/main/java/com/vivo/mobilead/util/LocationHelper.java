/*
 * Singleton that obtains one device location and passes it to waiting callbacks. requestLocation
 * chains the new callback onto any still pending. It delivers at once when permission is missing,
 * location mode is off, no provider is usable, a lookup fails, or a last-known fix exists.
 * Otherwise it registers one listener on each enabled provider, and the first non-null fix stops
 * all updates and delivers. deliverResult passes the current lastLocation, which may be null or
 * left from an earlier request, and then clears the callback so each one runs once.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LocationHelper {
    private LocationCallback callback;
    private LocationUpdateListener listener = new LocationUpdateListener();
    private LocationManager locationManager = null;
    /**
     * Kept across requests, so an early delivery on a later request can return the previous fix.
     */
    private volatile VLocation lastLocation;
    /**
     * Counts updates that arrived without a location. It is only ever incremented here.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecryptor.decrypt2(new byte[0], 236))).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static boolean isLocationModeOff(Context context) {
        boolean modeOff = true;
        try {
            // Returns true when the setting reads 0 or does not exist.
            if (Settings.Secure.getInt(context.getContentResolver(), StringDecryptor.decrypt2(new byte[0], 249)) != 0) {
                modeOff = false;
            }
            return modeOff;
        } catch (Settings.SettingNotFoundException e) {
            return true;
        }
    }

    public void requestLocation(Context context, LocationCallback locationCallback) {
        try {
            final LocationCallback earlier = this.callback;
            // With callback A still waiting, requesting with B installs a callback that calls A
            // and then B with the same location.
            this.callback = earlier == null ? locationCallback : location -> {
                earlier.onLocation(location);
                if (locationCallback != null) {
                    locationCallback.onLocation(location);
                }
            };
            // On API 23 and above, the request counts as denied only when both permissions are
            // missing; one granted permission is enough. Below API 23 no check is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && context.checkSelfPermission(StringDecryptor.decrypt2(new byte[0], 172)) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecryptor.decrypt2(new byte[0], 220)) != PackageManager.PERMISSION_GRANTED) {
                deliverResult();
            } else if (isLocationModeOff(context)) {
                deliverResult();
            } else {
                List<String> enabledProviders = getEnabledProviders(context);
                if (enabledProviders.isEmpty()) {
                    deliverResult();
                    return;
                }
                // Kept in the field so the listener can later remove its updates.
                this.locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[0], 125));
                this.lastLocation = getLastKnownVLocation();
                if (this.lastLocation != null) {
                    deliverResult();
                    return;
                }
                for (String next : enabledProviders) {
                    // A minimum interval of 200 ms and distance 0. All providers share one
                    // listener, so the first fix from any of them ends every registration.
                    this.locationManager.requestLocationUpdates(next, 200L, 0.0f, this.listener);
                }
            }
        } catch (Exception e) {
            VOpenLog.w(StringDecryptor.decrypt2(new byte[0], 138), "" + e.getMessage());
            // Even on an exception the callback is delivered, so callers are not left waiting.
            deliverResult();
        }
    }

    private void deliverResult() {
        if (this.callback != null) {
            this.callback.onLocation(this.lastLocation);
        }
        // Cleared so a later delivery never reaches callers that were already answered.
        this.callback = null;
    }

    private static List<String> getEnabledProviders(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(StringDecryptor.decrypt2(new byte[0], 140));
        List<String> providers = new ArrayList<>(2);
        if (manager.isProviderEnabled(StringDecoder.decode(new byte[0], 198))) {
            providers.add(StringDecoder.decode(new byte[0], 118));
        }
        // The second provider is used only while a network connection is active.
        if (manager.isProviderEnabled(StringDecryptor.decrypt2(new byte[0], 252)) && isNetworkConnected(context)) {
            providers.add(StringDecryptor.decrypt2(new byte[0], 179));
        }
        return providers;
    }

    @SuppressLint("MissingPermission")
    private VLocation getLastKnownVLocation() {
        Location lastKnownLocation;
        if (this.locationManager != null) {
            // Two providers are checked in a fixed order, and the first non-null fix wins.
            Location lastKnownLocation2 = this.locationManager.getLastKnownLocation(StringDecryptor.decrypt2(new byte[0], 62));
            if (lastKnownLocation2 != null) {
                return convertLocation(lastKnownLocation2);
            }
            if ((lastKnownLocation = this.locationManager.getLastKnownLocation(StringDecoder.decode(new byte[0], 173))) != null) {
                return convertLocation(lastKnownLocation);
            }
        }
        return null;
    }

    private VLocation convertLocation(Location location) {
        // The constructor takes longitude first, then latitude, then the fix time.
        return new VLocation(location.getLongitude(), location.getLatitude(), location.getTime());
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first used, which is the first getInstance call.
         */
        private static final LocationHelper instance = new LocationHelper();

        public static LocationHelper getInstance() {
            return instance;
        }
    }

    public class LocationUpdateListener implements LocationListener {
        private LocationUpdateListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            // A real fix stops updates and delivers it. Null updates are counted: after three of
            // them, the next null removes updates without delivering, and the callback then waits
            // for a later request's deliverResult.
            if (location != null) {
                LocationHelper.this.lastLocation = LocationHelper.this.convertLocation(location);
                LocationHelper.this.locationManager.removeUpdates(LocationHelper.this.listener);
                LocationHelper.this.deliverResult();
            } else if (LocationHelper.this.retryCount.get() >= 3) {
                LocationHelper.this.locationManager.removeUpdates(LocationHelper.this.listener);
            } else {
                LocationHelper.this.retryCount.incrementAndGet();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
