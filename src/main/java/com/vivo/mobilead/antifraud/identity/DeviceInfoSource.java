package com.vivo.mobilead.antifraud.identity;

/** Gives the body of the id request (DeviceIdManager.IdRequest). */
public interface DeviceInfoSource {
    String getDeviceInfo();
}
