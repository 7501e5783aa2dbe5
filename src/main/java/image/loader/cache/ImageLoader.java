package image.loader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.imageload.loader.listener.ImageLoadListener;

import java.io.File;

/**
 * Loads an ad's picture for the game's ad views, through the ad SDK's loader
 * (com.vivo.mobilead.util.imageload.ImageLoader, which caches it), and hands it over as a Bitmap.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    /** Told of the picture, or of the failure: url and message. */
    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);

        /**
         * By default failures are ignored; override to react to them.
         */
        default void onFailure(String url, String error) {
        }
    }

    public static ImageLoader sharedInstance() {
        return instance;
    }

    /**
     * The callback gets onSuccess or onFailure, depending on which listener method the ad loader
     * calls.
     */
    public void load(Context context, final String url, final LoadCallback callback) {
        com.vivo.mobilead.util.imageload.ImageLoader.getInstance().load(url, new ImageLoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                callback.onSuccess(url, bitmap);
            }

            @Override
            public void onDataLoaded(String url, byte[] data, File file) {
                // Raw data is decoded here; null or undecodable bytes count as failure with an
                // empty message.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    callback.onFailure(url, "");
                } else {
                    callback.onSuccess(url, bitmap);
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                // A null error gives an empty message.
                callback.onFailure(url, error == null ? "" : error.getErrorMsg());
            }
        });
    }

    public void loadImage(Context context, String url, LoadCallback callback) {
        load(context, url, callback);
    }
}
