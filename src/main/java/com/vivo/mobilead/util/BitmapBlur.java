package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/** Blurs a picture off the main thread (scaled, then a box blur of a radius) and hands the copy back on it. */
public class BitmapBlur {

    public interface BitmapBlurCallback {
        void onBlurred(Bitmap bitmap);
    }

    public interface BlurCallback {
        void onSuccess(Bitmap blurredBitmap);

        void onFailure();
    }

    /** The picture scaled to cover width x height, its middle kept. */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        new Canvas(result).drawBitmap(source, matrix, null);
        return result;
    }

    public static void blurAsync(Bitmap source, float scale, int radius, final BitmapBlurCallback callback) {
        blurAsync(source, scale, radius, new BlurCallback() {
            @Override
            public void onSuccess(Bitmap blurredBitmap) {
                callback.onBlurred(blurredBitmap);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public static void blurAsync(final Bitmap source, final float scale, final int radius, final BlurCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadUtils2.executeInPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final Bitmap result = source == null || source.isRecycled() ? null : blur(source, scale, radius);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap blur(Bitmap source, float scale, int radius) {
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, radius, true);
        boxBlur(pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Each pixel the mean of the pixels within the radius along a row (or a column). */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[rows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = line[j];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                int n = to - from + 1;
                pixels[rows ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
