package com.vivo.advv.vaf.virtualview.view.image;

import android.util.SparseArray;
import android.widget.ImageView;

/** Stand-in for the VirtualView library (see VafContext): a template's scale types by their number. */
public class ImageBase {
    public static final SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();

    static {
        for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
            IMAGE_SCALE_TYPE.put(type.ordinal(), type);
        }
    }
}
