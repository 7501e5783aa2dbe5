package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.threading.SafeRunnable;

/** Cuts a picture to a size and blurs it off the main thread. */
public class BitmapBlur {

    public interface BitmapBlurCallback {
        void onBlurred(Bitmap bitmap);
    }

    /** The picture scaled to cover width x height, its middle kept. */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(width, Math.round(source.getWidth() * scale)),
                Math.max(height, Math.round(source.getHeight() * scale)), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    /** Blurs the picture (scaled by scale, then down by radius and up again) and hands it over on the main thread. */
    public static void blurAsync(final Bitmap source, final float scale, final int radius, final BitmapBlurCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int width = Math.max(1, Math.round(source.getWidth() * scale));
                int height = Math.max(1, Math.round(source.getHeight() * scale));
                Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / radius), Math.max(1, height / radius), true);
                final Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
                HandlerHolder.getInstance().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onBlurred(blurred);
                    }
                });
            }
        });
    }
}
