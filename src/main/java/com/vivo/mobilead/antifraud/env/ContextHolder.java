package com.vivo.mobilead.antifraud.env;

import android.content.Context;

/** The application's context, which the anti-fraud collectors read the device with; given at the SDK's init. */
public final class ContextHolder {
    public static Context context;
}
