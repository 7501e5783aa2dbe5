/*
 * A drawable wrapping a bitmap of fixed width, height and config, which is created in the
 * constructor. After recycle, createBitmap makes a fresh bitmap with the same settings, and it
 * does nothing while a bitmap is held. Every member locks the tile.
 */
package app.image;

import android.graphics.Bitmap;

import app.engine.core.drawable.DigitDrawable;

public class BitmapTile implements DigitDrawable
{
    public Bitmap bitmap;
    public int width;
    public int height;
    public Bitmap.Config config;

    public BitmapTile(int width, int height, Bitmap.Config config)
    {
        this.width = width;
        this.height = height;
        this.config = config;
        createBitmap();
    }

    public synchronized void createBitmap() {
        if (bitmap != null) return;
        bitmap = Bitmap.createBitmap(width, height, config);
    }

    public synchronized int getWidth() {
        return width; }

    public synchronized int getHeight() {
        return height; }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void recycle() {
        if (bitmap == null) return;
        bitmap.recycle();
        bitmap = null;
    }
}
