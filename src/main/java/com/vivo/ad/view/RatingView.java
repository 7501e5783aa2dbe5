/*
 * Lays out a horizontal row with the star view first and the download-count text after it;
 * setRating and setDownloadStr each pass straight to one child, so they may be called in any order
 * after construction.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.StarRatingView;

/** An app's score as stars, followed by its download count. */
public class RatingView extends LinearLayout {
    private final StarRatingView stars;
    private final TextView downloads;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        stars = new StarRatingView(context);
        downloads = new TextView(context);
        // The one-argument setTextSize takes scaled pixels, so the count is 11sp; setDownloadStr
        // changes only the text.
        downloads.setTextSize(11.0F);
        addView(stars);
        addView(downloads);
    }

    public void setRating(float rating) {
        stars.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloads.setText(text);
    }
}
