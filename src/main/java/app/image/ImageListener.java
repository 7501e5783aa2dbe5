/*
 * Callback through which a bitmap source reports a change to the image with the given key and
 * scale, with a flag marking loading.
 */
package app.image;

public abstract interface ImageListener
{
    public abstract void notifyChanged(String key, float scale, boolean loading);
}
