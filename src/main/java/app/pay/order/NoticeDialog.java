/*
 * Builds a full-screen, transparent notice dialog from a layout resource that is looked up by name
 * at runtime. The dialog has a banner image, a content panel, two ordered panels, negative and
 * positive buttons and a close button. The constructor calls setupLayout once. It resolves every
 * view through Resources.getIdentifier, reads a stored mode to order the two panels, sizes the
 * content, banner and close views for landscape or portrait, then installs the view and styles the
 * window. The click handlers read the listener fields at click time, so the setters work at any
 * point after construction.
 */
package app.pay.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.common.util.display.DensityUtil;
import app.util2.PrefsStore;
import app.util2.LogUtils;
import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * View fields are public and filled only by setupLayout; they stay null when the layout id check
 * fails, and the setters below rely on that lookup having succeeded.
 */
public class NoticeDialog extends Dialog {

    public LinearLayout primaryPanel;
    public LinearLayout secondaryPanel;
    public LinearLayout contentPanel;
    public ImageView bannerImage;
    public View negativeButton;
    public View positiveButton;
    /**
     * Read from PrefsStore with default 0; 0 and 1 each move one panel below the other, and any
     * other value leaves the inflated arrangement untouched.
     */
    public int layoutMode;
    /**
     * Kept as fields because the BELOW rules in setupLayout reference these ids after the panels
     * are found.
     */
    public int primaryPanelId;
    public int secondaryPanelId;
    public ImageView closeButton;
    /**
     * All three start null; each click handler checks for null before calling, so an unset
     * listener just does nothing.
     */
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener closeListener = null;

    public NoticeDialog(Context context) {
        super(context);
        setupLayout(context);
    }

    /**
     * Used by the anonymous click handlers; each returns the field's current value, so a listener
     * replaced after construction is the one invoked.
     */
    public static View.OnClickListener closeListenerOf(NoticeDialog dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener positiveListenerOf(NoticeDialog dialog) {
        return dialog.positiveListener;
    }

    public static View.OnClickListener negativeListenerOf(NoticeDialog dialog) {
        return dialog.negativeListener;
    }

    /**
     * Null hides the button with GONE, so it takes no space in the layout, and clears the
     * listener; a non-null listener shows it again.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        negativeButton.setVisibility(visibility);
        this.negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        positiveButton.setVisibility(visibility);
        this.positiveListener = listener;
    }

    /**
     * Unlike the other setters this leaves visibility alone: the close button stays shown and
     * still dismisses the dialog without a listener.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Runs from the constructor, where the Dialog window already exists, so getWindow() calls
     * below are usable before show().
     */
    public void setupLayout(final Context context) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        int layoutId = res.getIdentifier(StringDecoder.decode(new byte[]{}, 30), StringDecryptor.decode(new byte[]{}, 34), packageName);
        // Read before the layout check, so layoutMode is set even when nothing is inflated.
        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 142), 0);
        if (layoutId != -1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the root's own layout params are dropped;
            // setContentView supplies MATCH_PARENT further down.
            RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(layoutId, null);
            Resources res2 = context.getResources();
            String packageName2 = context.getPackageName();
            int contentPanelId = res2.getIdentifier(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decode(new byte[]{}, 230), packageName2);
            Resources res3 = context.getResources();
            String packageName3 = context.getPackageName();
            int bannerImageId = res3.getIdentifier(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 114), packageName3);

            this.contentPanel = (LinearLayout) dialogLayout.findViewById(contentPanelId);
            this.bannerImage = (ImageView) dialogLayout.findViewById(bannerImageId);
            Resources res4 = context.getResources();
            String packageName4 = context.getPackageName();
            this.negativeButton = dialogLayout.findViewById(res4.getIdentifier(StringDecoder.decode(new byte[]{}, 27), StringDecryptor.decode(new byte[]{}, 17), packageName4));
            Resources res5 = context.getResources();
            String packageName5 = context.getPackageName();
            this.positiveButton = dialogLayout.findViewById(res5.getIdentifier(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 76), packageName5));
            Resources res6 = context.getResources();
            String packageName6 = context.getPackageName();
            this.closeButton = (ImageView) dialogLayout.findViewById(res6.getIdentifier(StringDecryptor.decode(new byte[]{}, 101), StringDecryptor.decode(new byte[]{}, 238), packageName6));
            Resources res7 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            this.primaryPanelId = res7.getIdentifier(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 150), packageName7);
            Resources res8 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            this.secondaryPanelId = res8.getIdentifier(StringDecryptor.decode(new byte[]{}, 91), StringDecryptor.decode(new byte[]{}, 224), packageName8);
            // Each panel is fetched with the other field's id; the mode branches below reference
            // the ids, so the pairing matters when changing either.
            this.secondaryPanel = (LinearLayout) dialogLayout.findViewById(this.primaryPanelId);
            this.primaryPanel = (LinearLayout) dialogLayout.findViewById(this.secondaryPanelId);

            // The stored layout mode decides which of the two panels is placed below the other
            if (this.layoutMode == 0) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Rule 3 is RelativeLayout.BELOW: primaryPanel goes under the view carrying
                // primaryPanelId, which is the one held in secondaryPanel, with 20 dp between
                // them.
                layoutParams2.addRule(3, this.primaryPanelId);
                layoutParams2.topMargin = DensityUtil.dpToPx(context, 20.0f);
                this.primaryPanel.setLayoutParams(layoutParams2);
            } else if (this.layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Mirror of mode 0: secondaryPanel goes under the view carrying secondaryPanelId.
                layoutParams3.addRule(3, this.secondaryPanelId);
                layoutParams3.topMargin = DensityUtil.dpToPx(context, 20.0f);
                this.secondaryPanel.setLayoutParams(layoutParams3);
            }

            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Fades the tapped view from transparent to opaque over 300 ms; the close
                    // listener and dismiss follow in the same click without waiting for it.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300L);
                    animator.start();
                    if (NoticeDialog.closeListenerOf(NoticeDialog.this) != null) {
                        NoticeDialog.closeListenerOf(NoticeDialog.this).onClick(view);
                    }
                    // Dismiss comes after the listener, so the listener still sees the dialog
                    // showing.
                    NoticeDialog.this.dismiss();
                }
            });
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Neither action button dismisses the dialog; a listener must call dismiss
                    // itself if the dialog should close.
                    if (NoticeDialog.negativeListenerOf(NoticeDialog.this) != null) {
                        NoticeDialog.negativeListenerOf(NoticeDialog.this).onClick(view);
                    }
                }
            });
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (NoticeDialog.positiveListenerOf(NoticeDialog.this) != null) {
                        NoticeDialog.positiveListenerOf(NoticeDialog.this).onClick(view);
                    }
                }
            });

            DisplayMetrics metrics = new DisplayMetrics();
            // Metrics are taken once in pixels at construction; the landscape or portrait branch
            // is fixed for this dialog instance.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int bannerHeight = DensityUtil.dpToPx(context, 60.0f);
            // The 60 dp banner height doubles as the content panel's overlap offset in landscape.
            int contentHeight = bannerHeight;
            int dialogHeight = DensityUtil.dpToPx(context, 340.0f);

            String logMessage = StringDecryptor.decode(new byte[]{}, 200) + dialogHeight + StringDecoder.decode(new byte[]{}, 112) + screenWidth + StringDecoder.decode(new byte[]{}, 92) + screenHeight;
            LogUtils.logDebug(StringDecryptor.decode(new byte[]{}, 210), logMessage);

            // Landscape: size the content panel from the usable height instead of the full width
            if (screenWidth > screenHeight) {
                int maxHeight = dialogHeight;
                // Clamps the 340 dp target to the screen height so the panel fits vertically.
                if (dialogHeight > screenHeight) {
                    maxHeight = screenHeight;
                }
                // At 3 px per dp on 1920x1080: dialogHeight 1020 is under 1080, so maxHeight is
                // 1020. The panel becomes 840 wide and 810 high, centred by rule 13
                // (CENTER_IN_PARENT), with a bottom margin of -180.
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(maxHeight - contentHeight, (maxHeight - contentHeight) - DensityUtil.dpToPx(context, 10.0f));
                layoutParams6.bottomMargin = contentHeight * -1;
                layoutParams6.addRule(13);
                this.contentPanel.setLayoutParams(layoutParams6);

                LogUtils.logDebug(StringDecryptor.decode(new byte[]{}, 10), StringDecryptor.decode(new byte[]{}, 166) + maxHeight);
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 57) + contentHeight);

                int bannerMargin = DensityUtil.dpToPx(context, 70.0f);
                // Banner width is maxHeight minus 140 dp: 1020 - 420 = 600 px, height 180. Rule 2
                // (ABOVE) and rule 14 (CENTER_HORIZONTAL) place it over the content panel, and the
                // -34 dp bottom margin makes it overlap the panel's top edge.
                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(maxHeight - (bannerMargin * 2), contentHeight);
                layoutParams7.bottomMargin = DensityUtil.dpToPx(context, -34.0f);
                layoutParams7.topMargin = DensityUtil.dpToPx(context, 10.0f);
                layoutParams7.addRule(2, contentPanelId);
                layoutParams7.addRule(14);
                this.bannerImage.setLayoutParams(layoutParams7);

                int buttonSize = DensityUtil.dpToPx(context, 40.0f);
                RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                // Rule 1 (RIGHT_OF) puts the 40 dp square close button beside the banner, 10 dp to
                // its right and 18 dp down.
                layoutParams8.addRule(1, bannerImageId);
                layoutParams8.leftMargin = DensityUtil.dpToPx(context, 10.0f);
                layoutParams8.topMargin = DensityUtil.dpToPx(context, 18.0f);
                this.closeButton.setLayoutParams(layoutParams8);
            } else {
                int contentMargin = DensityUtil.dpToPx(context, 30.0f);
                // Portrait keeps the full 340 dp height with no clamp, and the width spans the
                // parent less 30 dp per side; on a 1080 px wide screen at 3 px per dp that is 900
                // by 1020.
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight);
                layoutParams4.rightMargin = contentMargin;
                layoutParams4.leftMargin = contentMargin;
                layoutParams4.addRule(13);
                this.contentPanel.setLayoutParams(layoutParams4);

                int bannerMargin2 = DensityUtil.dpToPx(context, 70.0f);
                // The banner is inset 70 dp per side, and its -22 dp bottom margin overlaps the
                // content panel.
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
                layoutParams5.rightMargin = bannerMargin2;
                layoutParams5.leftMargin = bannerMargin2;
                layoutParams5.bottomMargin = DensityUtil.dpToPx(context, -22.0f);
                layoutParams5.addRule(2, contentPanelId);
                layoutParams5.addRule(14);
                this.bannerImage.setLayoutParams(layoutParams5);
            }

            // Feature 1 is FEATURE_NO_TITLE; Android requires it before setContentView, so these
            // two calls must stay in this order.
            requestWindowFeature(1);
            setContentView(dialogLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                // Removing dimming, padding and background, and stretching the window to
                // MATCH_PARENT, lets the centring rules above refer to the whole screen with only
                // the layout's own views drawn.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0.0f);
            }
        }
    }
}
