package com.vivo.mobilead.util.imageload.core.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.imageload.loader.listener.ImageLoadListener;

import java.io.File;

/** ImageLoader's listener under the names its view callers use: a picture, or the failure. */
public abstract class ImageLoadCallback implements ImageLoadListener {
    public abstract void onSuccess(String url, Bitmap bitmap);

    public abstract void onFail(VivoAdError error);

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    @Override
    public void onDataLoaded(String url, byte[] data, File file) {
    }

    @Override
    public void onFailed(VivoAdError error) {
        onFail(error);
    }
}
