package com.vivo.mobilead.antifraud.deviceid.reader;

import android.content.Context;

/**
 * The id reader for one handset maker (named by a hidden text in DeviceIdManager). The tree tells
 * nothing of that maker's id service, which is not on this device: it reads none.
 */
public final class ManufacturerReaderThree extends IdReader {

    /**
     * Takes a context like the other readers; reads fall back to IdReader's empty id.
     */
    public ManufacturerReaderThree(Context context) {
    }
}
