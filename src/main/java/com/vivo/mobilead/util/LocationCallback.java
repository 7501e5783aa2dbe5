package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/**
 * Implementations must accept a null location; no separate error callback exists.
 */
public interface LocationCallback {
    /** The place found, null when none could be had. */
    void onLocation(VLocation location);
}
