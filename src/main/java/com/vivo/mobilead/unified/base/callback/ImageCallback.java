/*
 * Receives a loaded picture's bitmap together with the URL it was loaded from.
 */
package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onLoaded(String url, Bitmap bitmap);
}
