package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An ad's mark: its maker's logo, its text and its tag ("ad"), on a background. */
public class AdTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;
    private final TextView tagView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        textView = new TextView(context);
        tagView = new TextView(context);
        addView(logoView);
        addView(textView);
        addView(tagView);
    }

    /**
     * One size and colour for both texts; the size is in dp, so it does not follow the user's font
     * scale.
     */
    public void setTextStyle(int sizeDp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        tagView.setTextColor(color);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTagInfo(Bitmap logo, String text, String tag) {
        logoView.setImageBitmap(logo);
        // With no logo the image view takes no room, so the text moves to the start of the row.
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        textView.setText(text);
        // An empty or null text is hidden the same way; the tag view stays visible even when its
        // tag is empty.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        tagView.setText(tag);
    }

    /** The overlay's mark: the logo and the label, without a tag. */
    public void setContent(Bitmap logo, String label, String privacyUrl, boolean multiImage) {
        // The tag is set to an empty string, so an overlay's mark never keeps a tag from an
        // earlier call.
        setTagInfo(logo, label, "");
    }

    /** The mark of an ad with several pictures; its logo stands only where showLogo is set. */
    public void setMultiImageTagInfo(Bitmap logo, String text, String tag, boolean showLogo) {
        setTagInfo(showLogo ? logo : null, text, tag);
    }
}
