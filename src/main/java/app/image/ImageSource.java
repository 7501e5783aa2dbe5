package app.image;

import android.graphics.Bitmap;

/**
 * Supplies bitmaps and sizes per path and scale, and passes change notices to listeners.
 */
public abstract interface ImageSource
{
    public abstract Bitmap getBitmap(String paramString, float paramFloat, int paramInt);

    public abstract int getWidth(String paramString, float paramFloat);

    public abstract int getHeight(String paramString, float paramFloat);

    public abstract void addListener(String paramString, float paramFloat, ImageListener paramImageListener);

    public abstract void notifyChanged(String paramString, float paramFloat, boolean paramBoolean);
}
