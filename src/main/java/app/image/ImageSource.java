/*
 * Lookup of bitmaps and sizes by path and scale, plus listener registration and change
 * notification. CachedImage reads everything through it.
 */
package app.image;

import android.graphics.Bitmap;

public abstract interface ImageSource
{
    public abstract Bitmap getBitmap(String path, float scale, int width);

    public abstract int getWidth(String path, float scale);

    public abstract int getHeight(String path, float scale);

    public abstract void addListener(String path, float scale, ImageListener listener);

    public abstract void notifyChanged(String path, float scale, boolean loading);
}
