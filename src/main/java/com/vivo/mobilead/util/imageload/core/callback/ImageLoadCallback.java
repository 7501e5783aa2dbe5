package com.vivo.mobilead.util.imageload.core.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.imageload.loader.listener.ImageLoadListener;

import java.io.File;

/** ImageLoader's listener under the names its view callers use (onSuccess or onLoadSuccess, onFail, onLoadFailed or onError; a GIF's data onGifLoaded or onLoaded): a picture, or the failure. */
public abstract class ImageLoadCallback implements ImageLoadListener {
    public void onSuccess(String url, Bitmap bitmap) {
        onLoadSuccess(url, bitmap);
    }

    public void onFail(VivoAdError error) {
        onLoadFailed(error);
    }

    public void onLoadSuccess(String url, Bitmap bitmap) {
    }

    public void onLoadFailed(VivoAdError error) {
        onError(error);
    }

    public void onError(VivoAdError error) {
    }

    public void onSuccess(String url, byte[] data, File file) {
        onGifLoaded(url, data, file);
    }

    public void onGifLoaded(String url, byte[] data, File file) {
        onLoaded(url, data, file);
    }

    public void onLoaded(String url, byte[] data, File file) {
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    @Override
    public void onDataLoaded(String url, byte[] data, File file) {
        onSuccess(url, data, file);
    }

    @Override
    public void onFailed(VivoAdError error) {
        onFail(error);
    }
}
