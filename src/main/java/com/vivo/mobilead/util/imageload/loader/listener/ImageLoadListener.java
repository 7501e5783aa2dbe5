package com.vivo.mobilead.util.imageload.loader.listener;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Told on the main thread how a load of ImageLoader ended: a picture, a raw resource's data, or a failure. */
public interface ImageLoadListener {
    void onBitmapLoaded(String url, Bitmap bitmap);

    /**
     * Called instead of onBitmapLoaded when the resource is kept as bytes, such as a GIF.
     */
    void onDataLoaded(String url, byte[] data, File file);

    void onFailed(VivoAdError error);
}
