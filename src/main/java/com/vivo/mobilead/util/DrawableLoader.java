/*
 * Turns packaged asset files into Android drawables and bitmaps. loadDrawable calls loadBitmap,
 * which opens the file through openAsset; openAsset uses the AssetManager that getAssetManager
 * caches in a static field. loadDrawable then returns a nine-patch or plain drawable, depending on
 * whether the decoded bitmap carries a nine-patch chunk. createStateDrawable stands apart: it
 * combines two ready drawables into one that switches on view state.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class DrawableLoader {
    /**
     * Filled lazily from the first non-null context and then reused by every later call, whatever
     * context that call passes.
     */
    private static AssetManager assetManager;

    private static AssetManager getAssetManager(Context context) {
        if (assetManager == null && context != null) {
            // Going through the application context keeps the cached manager from holding on to an
            // Activity.
            assetManager = context.getApplicationContext().getAssets();
        }

        return DrawableLoader.assetManager;
    }

    /**
     * Returns null whenever loadBitmap does, for example for a null context, an empty name or a
     * missing asset.
     */
    public static Drawable loadDrawable(Context context, String file) {
        Bitmap bitmap = DrawableLoader.loadBitmap(context, file);
        if (bitmap != null) {
            byte[] ninePatchChunk = bitmap.getNinePatchChunk();
            if (ninePatchChunk != null && ninePatchChunk.length > 0) {
                String s1 = StringDecryptor.decode(new byte[]{}, 204) + ninePatchChunk.length + StringDecoder.decode(new byte[]{}, 166) + file;
                LogUtil.verbose(StringDecoder.decode(new byte[]{}, 251), s1);
                // A non-empty chunk means the bitmap was decoded with nine-patch data, so it is
                // stretched by its patches; the empty Rect gives zero padding.
                return new NinePatchDrawable(bitmap, ninePatchChunk, new Rect(), null);
            }

            String s = StringDecoder.decode(new byte[]{}, 15) + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 172) + bitmap.getHeight() + StringDecoder.decode(new byte[]{}, 160) + file;
            LogUtil.verbose(StringDecoder.decode(new byte[]{}, 21), s);
            // Built without Resources, so no target density is applied to the bitmap.
            return new BitmapDrawable(bitmap);
        }

        return null;
    }

    private static InputStream openAsset(Context context, String file) {
        if (context != null && !TextUtils.isEmpty(file)) {
            try {
                // If the AssetManager is still null, this throws, and the catch below turns that
                // into a null return.
                return DrawableLoader.getAssetManager(context).open(file);
            } catch (Exception e) {
                LogUtil.infoWithThrowable(StringDecryptor.decode(new byte[]{}, 85), StringDecryptor.decode(new byte[]{}, 42), e);
            }
        }
        return null;

    }

    public static Bitmap loadBitmap(Context context, String file) {
        if (context != null && !TextUtils.isEmpty(file)) {
            Bitmap bitmap;
            InputStream inputStream = null;
            try {
                // strip the asset scheme prefix
                if (file.startsWith(StringDecoder.decode(new byte[]{}, 189))) {
                    // Drops the first 8 characters, so the remaining relative path is what gets
                    // opened.
                    file = file.substring(8);
                }
                inputStream = DrawableLoader.openAsset(context, file);
                // openAsset returns null on failure, and decoding a null stream yields a null
                // bitmap, so a missing asset ends as a null result rather than an exception.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 173), StringDecryptor.decode(new byte[]{}, 167), e);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        String s = StringDecoder.decode(new byte[]{}, 71) + closeError.getMessage();
                        LogUtil.info(StringDecryptor.decode(new byte[]{}, 239), s);
                    }
                }
                return null;
            } catch (Throwable t) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        String s = StringDecryptor.decode(new byte[]{}, 191) + closeError.getMessage();
                        LogUtil.info(StringDecryptor.decode(new byte[]{}, 2), s);
                    }
                }
                throw t;
            }
            // Normal path: the stream is closed only after decoding has finished reading it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    String s = StringDecoder.decode(new byte[]{}, 177) + closeError.getMessage();
                    LogUtil.info(StringDecryptor.decode(new byte[]{}, 96), s);
                }
            }
            return bitmap;
        }

        return null;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the order matters. Selected or
     * pressed shows activeDrawable even when the view is enabled. The empty state set matches
     * everything, so it must come last as the fallback. The context argument is not read.
     */
    public static StateListDrawable createStateDrawable(Context context, Drawable normalDrawable, Drawable activeDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, activeDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, activeDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateDrawable.addState(new int[0], normalDrawable);
        return stateDrawable;
    }
}
