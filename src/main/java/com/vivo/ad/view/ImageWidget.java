package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/** An ad's picture; a GIF shows its first frame over its overlay colour. */
public class ImageWidget extends ImageView {

    public ImageWidget(Context context) {
        super(context);
    }

    /**
     * The colour is the view's background, seen wherever the picture does not cover.
     */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    public void setGifData(byte[] data, File file) {
        // Bytes win over the file even when they fail to decode; a failed decode, or neither
        // source, clears the picture.
        setImageBitmap(data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file == null ? null : BitmapFactory.decodeFile(file.getPath()));
    }
}
