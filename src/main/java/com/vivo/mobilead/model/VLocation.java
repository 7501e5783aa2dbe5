package com.vivo.mobilead.model;

/** A place the device was at: longitude, latitude and the time it was taken. */
public class VLocation {
    private final double lng;
    private final double lat;
    private final long time;

    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public long getTime() {
        return time;
    }

    /** "longitude,latitude". */
    public String getLocationInfo() {
        // Longitude comes first. Doubles print in Java's own form: 116.4 and 39.9 give
        // "116.4,39.9", and a tiny value can show as "1.0E-4".
        return lng + "," + lat;
    }
}
