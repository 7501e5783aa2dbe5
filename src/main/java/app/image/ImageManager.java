/*
 * Wraps images in CachedImage objects, one per key from buildKey, and records every tile it
 * creates so recycleTiles can free them. When a change with loading set arrives for an image it
 * holds, it asks the renderer of its ImageCache to invalidate that image.
 */
package app.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;

import app.engine.core.graphics.ImageCache;

public  class ImageManager extends ResourceManager implements ImageListener, ImageSource
{
    public ImageCache bitmapCache;
    public HashMap<String, CachedImage> images = new HashMap();
    public HashSet<BitmapTile> tiles = new HashSet();

    public synchronized void release()
    {
        super.release();
        // After release the image map and cache are null, so loadImage must not be called again.
        images = null;
        bitmapCache = null;
    }

    public void setCache(ImageCache cache) {
        bitmapCache = cache;
    }



    public synchronized CachedImage loadImage(String path, float scale, int width) {
        // getBitmap is requested before the lookup, so a load starts even when the wrapper already
        // exists.
        getBitmap(path, scale, width);
        String key = buildKey(path, scale);
        CachedImage img = images.get(key);
        if (img == null) {
            img = new CachedImage(this, path, scale);
            images.put(key, img);
        }
        return img;
    }

    public int getWidth(String path, float scale) {
        return getHolder(path, scale).getWidth();
    }

    public int getHeight(String path, float scale) {
        return getHolder(path, scale).getHeight();
    }

    public BitmapTile createTile(int width, int height, Bitmap.Config config) {
        BitmapTile tile = new BitmapTile(width, height, config);
        tiles.add(tile);
        return tile;
    }

    public void recycleTiles() {
        // Tiles are recycled but stay in the set, and createBitmap can give each one a new bitmap
        // later.
        for (BitmapTile b : tiles) {
            b.recycle();
        }
        super.recycleTiles();
    }

    public void notifyChanged(String path, float scale, boolean loading) {
        // Events with loading false are ignored.
        if (!loading) return;
        try {
            String key = buildKey(path, scale);
            CachedImage img = images.get(key);
            if (img == null) return;
            // Any exception is swallowed, including one from a cache left null by release.
            bitmapCache.getRenderer().invalidate(img);
        } catch (Exception localException) {
        }
    }

}
