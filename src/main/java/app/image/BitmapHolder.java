/*
 * Holds one bitmap for a key and scale, its size, and a set of weakly held listeners. The size
 * stays -1 until setBitmap gets a non-null bitmap or setSize fills it in. Bitmap and size methods
 * lock the holder while listener methods lock the set, so notifying listeners does not block
 * bitmap access. notifyListeners passes the holder's own key and scale to every listener still
 * alive.
 */
package app.image;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class BitmapHolder
{
    public String key;
    public float scale;
    public Bitmap bitmap;
    public HashSet<WeakReference<ImageListener>> listeners = new HashSet();
    public int width = -1;
    public int height = -1;

    public BitmapHolder(String key, float scale) {
        this.key = key;
        this.scale = scale;
    }

    public synchronized boolean isReady() {
        // A null bitmap or a recycle does not reset the size, so a holder stays ready once it is
        // sized.
        return (width != -1) && (height != -1);
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap clears the field but leaves width and height as they were.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public void addListener(ImageListener listener) {
        synchronized (listeners) {
            for (WeakReference<ImageListener> ref : listeners) {
                // Comparing by identity keeps the same listener from being added twice. Entries
                // whose listener was collected stay in the set until purgeListeners runs.
                if (ref.get() == listener) return;
            }
            listeners.add(new WeakReference(listener));
        }
    }

    public void notifyListeners(boolean loading) {
        synchronized (listeners) {
            for (WeakReference<ImageListener> ref : listeners) {
                ImageListener listener = ref.get();
                if (listener == null) continue;
                listener.notifyChanged(key, scale, loading);
            }
        }
    }

    // Drops collected listeners and returns how many are still alive.
    public int purgeListeners() {
        synchronized (listeners) {
            // Surviving references are gathered into a new set because removing from the HashSet
            // while iterating it would throw ConcurrentModificationException.
            HashSet news = new HashSet();
            for (WeakReference<ImageListener> ref : listeners) {
                if (ref.get() == null) continue;
                news.add(ref);
            }
            listeners.clear();
            listeners.addAll(news);
            return listeners.size();
        }
    }

    public synchronized int getWidth() {
        return width; }

    public synchronized int getHeight() {
        return height; }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void recycle() {
        if (bitmap == null) return;
        bitmap.recycle();
        bitmap = null;
    }
}
