/*
 * Hands out one BitmapEntry per path and scale, creating it on first request under the cache's
 * lock. Each entry decodes its bitmap lazily from the bytes passed in, and falls back to reading
 * the file through a new FileCache when those bytes do not decode. It then resizes or scales the
 * result. The finished bitmap is held only through a weak reference, so a repeat call returns it
 * while it is alive and unrecycled and otherwise decodes again. Entries are never removed from the
 * map.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapCache
{
    public HashMap<String, BitmapEntry> entries = new HashMap();

    public Bitmap getBitmap(String path, float scale, int targetWidth, int targetHeight, byte[] data) {
        return getEntry(path, scale, targetWidth, targetHeight).decode(data);
    }

    public final BitmapEntry getEntry(String path, float scale, int targetWidth, int targetHeight)
    {
        // The key leaves out the target size, so "a.png" at 1.5 becomes "a.png_1.5". A later
        // request with other target sizes gets the entry built with the first request's sizes.
        String key = buildKey(path, scale);
        synchronized (this) {
            if (entries.get(key) == null) {
                entries.put(key, new BitmapEntry(path, scale, targetWidth, targetHeight));
            }
            return entries.get(key);
        }
    }

    public String buildKey(String path, float scale) {
        return path + "_" + scale;
    }

    public class BitmapEntry {
        public WeakReference<Bitmap> cachedBitmap;
        public String path;
        public float scale;
        public int targetWidth;
        public int targetHeight;

        public BitmapEntry(String path, float scale, int targetWidth, int targetHeight) {
            this.path = path;
            this.scale = scale;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }

        public synchronized Bitmap decode(byte[] data)
        {
            // A live, unrecycled bitmap is returned without looking at data, so data may be null
            // on a repeat call.
            if (cachedBitmap != null) {
                Bitmap b = cachedBitmap.get();
                if ((b != null) && (!b.isRecycled())) {
                    return b;
                }
            }
            // With nothing cached, null data returns null before the file fallback is tried.
            if (data == null) return null;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Falls back to the file at the entry's path when the given bytes do not decode.
            if (bitmap == null) {
                // The FileCache is new each time, so its map holds no bytes from earlier decodes.
                byte[] ojpgdata = new FileCache().readFile(path);
                if (ojpgdata != null) {
                    Bitmap bitmap2 = BitmapFactory.decodeByteArray(ojpgdata, 0, ojpgdata.length);
                    if (bitmap2 != null) {
                        bitmap = bitmap2;
                    }
                }
            }
            if (bitmap == null) return null;
            // A scale of -1 or a 480 by 854 target stretches the bitmap to exactly the target
            // size. Any other scale besides 1 multiplies both sides, so 200 by 100 at 0.5 gives
            // 100 by 50. A scale of 1 keeps the decoded size.
            if ((scale == -1.0F) || ((targetWidth == 480) && (targetHeight == 854)))
            {
                if ((bitmap.getWidth() != targetWidth) || (bitmap.getHeight() != targetHeight)) {
                    Bitmap b = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                    // The decoded source is recycled once the resized copy exists, so only the
                    // resized copy is kept.
                    bitmap.recycle();
                    bitmap = b;
                }
            }
            else if (scale != 1.0F) {
                Matrix mx = new Matrix();
                mx.postScale(scale, scale);
                Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mx, true);
                bitmap.recycle();
                bitmap = b;
            }
            cachedBitmap = new WeakReference(bitmap);
            // The local variable still holds the bitmap, so get() here cannot return null.
            return cachedBitmap.get();
        }
    }
}
