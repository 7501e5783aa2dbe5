/*
 * Shows one app as a vertical card with an icon, a one-line title and an action button, and sends
 * every click on it to a single external AdWidgetClickListener. When the user lifts a finger,
 * onTouchEvent records the touch coordinates. A click on the card body then builds an AdRequest
 * from those coordinates. Clicks on the icon or the button arrive with their own AdRequest, and
 * the card only stamps its item position on it. bindData fills the three views from an AdItem: the
 * icon loads asynchronously when its URL has a decoded suffix, and otherwise comes from ImageCache
 * or a bundled fallback bitmap.
 */
package com.vivo.mobilead.unified.base.view.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.appinfo.ShapeDrawableUtils;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.constant.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickCard;
import com.vivo.mobilead.unified.base.view.clickable.AdActionView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdAppCardView extends LinearLayout implements S8View {

    private AdNativeClickCard iconView;
    private TextView titleView;
    private AdActionView actionButton;
    private String tagText;
    private String hintText;
    private String suffixText;

    /**
     * Delegates to the attribute constructor, which builds the child views, and then stores the
     * position. That position is written into every AdRequest passed to the listener.
     */
    public AdAppCardView(Context context, int itemPosition) {
        this(context, null);
        this.itemPosition = itemPosition;
    }

    private AdWidgetClickListener clickListener;
    private float touchX;
    private float touchY;
    private float touchRawX;
    private float touchRawY;
    /**
     * Stays 0 when the card is built through either constructor that takes attributes.
     */
    private int itemPosition;
    /**
     * The orientation is read once, in initViews, so a later rotation does not resize a card that
     * already exists.
     */
    private boolean isPortrait;

    public AdAppCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdAppCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These decoded strings are only stored here. They are separate from the strings decoded
        // inline further down.
        this.tagText = StringDecoder.decode(new byte[]{}, 44);
        this.hintText = StringDecoder.decode(new byte[]{}, 241);
        this.suffixText = StringDecryptor.decrypt2(new byte[]{}, 98);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.initViews(context);
    }

    /**
     * 取得外部传入的clickListener
     */
    public static AdWidgetClickListener getClickListener(AdAppCardView view) {
        return view.clickListener;
    }

    public static int getItemPosition(AdAppCardView view) {
        return view.itemPosition;
    }

    public static float getTouchRawX(AdAppCardView view) {
        return view.touchRawX;
    }

    public static float getTouchRawY(AdAppCardView view) {
        return view.touchRawY;
    }

    public static float getTouchX(AdAppCardView view) {
        return view.touchX;
    }

    public static float getTouchY(AdAppCardView view) {
        return view.touchY;
    }

    public static AdNativeClickCard getIconView(AdAppCardView view) {
        return view.iconView;
    }

    /**
     * 记录抬起时的触摸坐标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, so the coordinates belong to the release that fires the
        // click. Calling super keeps LinearLayout's normal click dispatch, which runs the listener
        // set in initViews.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                touchX = event.getX();
                touchY = event.getY();
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置点击事件
     */
    public void setOnADWidgetItemClickListener(AdWidgetClickListener l) {
        clickListener = l;
    }

    private void initViews(Context context) {
        // An orientation value of 1 counts as portrait. It sets the icon size and the top margin
        // of the button.
        isPortrait = DisplayUtils.getOrientation(context) == 1;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an external listener, the click is dropped and no request is built.
                if (getClickListener(AdAppCardView.this) == null) {
                    return;
                }
                // This default request is what the listener receives if anything in the create
                // chain below throws.
                AdRequest adRequest = new AdRequest();
                try {
                    // The float coordinates are truncated, so a raw X of 123.7 becomes 123. The
                    // jump handler and the clicked area are taken from NativeManager for this
                    // view.
                    adRequest = AdRequest.create((int) getTouchRawX(AdAppCardView.this), (int) getTouchRawY(AdAppCardView.this),  (int) getTouchX(AdAppCardView.this), (int) getTouchY(AdAppCardView.this),  false, ClickSource.APP_CARD).setItemPosition(getItemPosition(AdAppCardView.this)).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
                } catch (Throwable e) {

                }
                getClickListener(AdAppCardView.this).onWidgetClick(view, adRequest);
            }
        });

        iconView = new AdNativeClickCard(context, DisplayUtils.dpToPx(context, 13));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is square: 58.3dp a side in portrait and 48.6dp otherwise.
        int imageSize = isPortrait ? DisplayUtils.dpToPx(context, 58.3f) : DisplayUtils.dpToPx(context, 48.6f);
        LayoutParams icParams = new LayoutParams(imageSize, imageSize);
        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdRequest adRequest) {
                if (getClickListener(AdAppCardView.this) == null) {
                    return;
                }
                // The request built by the icon view is reused, and only its item position is
                // overwritten before forwarding.
                adRequest.setItemPosition(getItemPosition(AdAppCardView.this));
                getClickListener(AdAppCardView.this).onWidgetClick(view, adRequest);
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // With at most 5 ems, one line and an end ellipsis, long titles are cut off with a
        // trailing ellipsis.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 214)));
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DisplayUtils.dpToPx(context, 6f);

        actionButton = new AdActionView(context);
        Drawable bgDrawable = ShapeDrawableUtils.createIconDrawable(context, 12f, StringDecryptor.decrypt2(new byte[]{}, 66));
        actionButton.setBackground(bgDrawable);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        actionButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 45)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        // The button is fixed at 67×24dp. The 6dp margin set next is always replaced by the
        // orientation branch below it: 8dp in portrait, 6dp otherwise.
        LayoutParams actionParams = new LayoutParams(DisplayUtils.dpToPx(context, 67f), DisplayUtils.dpToPx(context, 24f));
        actionParams.topMargin = DisplayUtils.dpToPx(context, 6f);
        if (isPortrait) {
            actionParams.topMargin = DisplayUtils.dpToPx(context, 8f);
        } else {
            actionParams.topMargin = DisplayUtils.dpToPx(context, 6f);
        }
        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdRequest adRequest) {
                // Unlike the icon handler, this one also ignores a null request, because it calls
                // setItemPosition on it.
                if (getClickListener(AdAppCardView.this) == null || adRequest == null) {
                    return;
                }
                adRequest.setItemPosition(getItemPosition(AdAppCardView.this));
                getClickListener(AdAppCardView.this).onWidgetClick(view, adRequest);
            }
        });

        // In this vertical LinearLayout, the order of these calls stacks the views from top to
        // bottom: icon, title, button.
        addView(iconView, icParams);
        addView(titleView, titleParams);
        addView(actionButton, actionParams);
    }

    public void bindData(AdItem adItem) {
        // A null item leaves whatever the views showed before.
        if (adItem == null) {
            return;
        }
        String iconUrl = AdInfoHelper.getAdSummary(adItem);
        // A valid item takes its title from the end card. Otherwise the title view shows the
        // deep-link URL text instead.
        String title = AdCheckUtil.isAdValid(adItem) ? adItem.getEndCard().getTitle() : AdInfoHelper.getDeepLinkUrl(adItem);
        String actionText = AdInfoHelper.getLaunchAppButtonText(getContext(), adItem);
        // Only non-empty URLs ending with the decoded suffix go through the asynchronous
        // ImageLoader. Every other URL, including empty ones, goes to the cache branch below.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecryptor.decrypt2(new byte[]{}, 154))) {
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, final byte[] data, final File file) {
                    // post runs the update on the view's UI thread message queue. SafeRunnable
                    // wraps the body.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            getIconView(AdAppCardView.this).setImage(data, file);
                        }
                    });
                }

                @Override
                public void onError(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // When loading fails, a bundled bitmap is shown, chosen by its decoded
                            // name.
                            getIconView(AdAppCardView.this).setImageBitmap(DrawableLoader.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 16)));
                        }
                    });
                }
            });
        } else {
            // The cache is looked up even for an empty URL. A miss shows a different bundled
            // bitmap instead of leaving the previous icon.
            Bitmap bitmap = ImageCache.getInstance().getBitmap(iconUrl);
            if (bitmap == null) {
                iconView.setImageBitmap(DrawableLoader.loadBitmap(getContext(), StringDecryptor.decrypt2(new byte[]{}, 95)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        }
        // The texts are set at once, so they can show before the asynchronous icon arrives.
        titleView.setText(title);
        actionButton.setText(actionText);
    }

}
