package com.vivo.mobilead.antifraud.identity;

/** Gives the app id of the id request (DeviceIdManager.IdRequest). */
public interface AppIdSource {
    String getAppId();
}
