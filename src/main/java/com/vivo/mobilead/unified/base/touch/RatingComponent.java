/*
 * Wraps a StarRatingView, built from the context's view-construction context, as this template
 * component's native view. setRating passes the score straight to the stars.
 */
package com.vivo.mobilead.unified.base.touch;

import com.vivo.ad.appinfo.StarRatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The template's score widget: the app's score as stars. */
public class RatingComponent extends NativeViewBase {
    private final StarRatingView stars;

    public RatingComponent(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        stars = new StarRatingView(context.forViewConstruction());
        // __mNative holds the same stars object that setRating updates.
        __mNative = stars;
    }

    public void setRating(float rating) {
        stars.setRating(rating);
    }
}
