/*
 * A drawable that keeps no bitmap of its own and reads width, height and bitmap from the source by
 * key and scale on every call. The constructor requests the bitmap with width 1 before registering
 * itself as a listener. notifyChanged hands events straight back to the source.
 */
package app.image;

import android.graphics.Bitmap;

import app.engine.core.drawable.DigitDrawable;

public class CachedImage implements DigitDrawable, ImageListener
{
    public ImageSource source;
    public String key;
    public float scale;

    public CachedImage(ImageSource source, String key, float scale) {
    	this.source = source;
        this.key = key;
        this.scale = scale;
        this.source.getBitmap(key, scale, 1);
        this.source.addListener(key, scale, this);
    }

    public int getWidth()
    {
        return source.getWidth(key, scale);
    }

    public int getHeight() {
        return source.getHeight(key, scale);
    }

    public Bitmap getBitmap() {
        return source.getBitmap(key, scale, 0);
    }

    public void notifyChanged(String key, float scale, boolean loading) {
        source.notifyChanged(key, scale, loading);
    }
}
