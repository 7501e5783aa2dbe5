/*
 * Builds a message dialog from layouts looked up by name at run time, using one of three builders.
 * initDialog reads a saved layout mode and two layout ids, then calls exactly one of
 * inflateAltLayout, inflateLayout or inflateDefaultLayout. Each builder binds views into the
 * shared fields, fills the percent and message texts, wires click handlers and sets the content
 * view. The caller's positive and negative listeners are kept in fields that are read at click
 * time, so they can be set after construction. setTitle and setProgress only take effect after the
 * default builder, because only it assigns titleView and progressText.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;

import java.text.DecimalFormat;

import app.core.common.util.display.DensityUtil;
import app.util2.LogUtils;
import app.util2.PrefsStore;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Extends the platform Dialog. Every view it uses is located by resource name through
 * getIdentifier, so one class serves whichever layouts the package ships.
 */
public class MessageDialog extends Dialog {
    /**
     * These are resource ids, not views. inflateLayout uses them both to find the two button rows
     * and as anchors for the BELOW rule.
     */
    public int bottomAnchorId;
    public LinearLayout bottomButtonRow;
    public ImageView closeButton;
    public ImageView confirmButton;
    public LinearLayout contentLayout;
    public ImageView imageView;
    /**
     * Read from PrefsStore, defaulting to 0. Values 0 and 1 choose the button-row placement in
     * inflateLayout and the first highlighted choice in inflateAltLayout; any other value leaves
     * both as the layout defines them.
     */
    public int layoutMode;
    public TextView messageView;
    public View negativeButton;
    public TextView percentView;
    public View positiveButton;
    public ImageView progressIcon;
    public TextView progressText;
    public LinearLayout topButtonRow;
    public int topAnchorId;
    public TextView titleView;
    /**
     * The caller's handlers. Click handlers read these fields when clicked, so a later change
     * takes effect without rebinding.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    /**
     * Which choice the confirm button applies in the alternative layout: true runs
     * positiveListener, false runs negativeListener. It starts true, so with a layoutMode other
     * than 0 or 1 confirm acts positively.
     */
    public boolean selected = true;

    /**
     * All view building happens during construction, so the dialog is ready to show once this
     * returns. progressValue is divided by 100 before formatting, so 4550 is shown from 45.5.
     */
    public MessageDialog(Context context, int progressValue, String message) {
        super(context);
        initDialog(context, progressValue, message);
    }

    public void initDialog(Context context, int progressValue, String message) {
        // getIdentifier returns 0 when no resource has that name. The branch below relies on this
        // to detect which layouts are packaged.
        int confirmLayoutID = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 245), StringDecryptor.decrypt(new byte[]{}, 184), getContext().getPackageName());
        int customLayoutID = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 131), getContext().getPackageName());
        // Mode 0 is used when nothing is stored.
        this.layoutMode = PrefsStore.getInt(StringDecryptor.decrypt(new byte[]{}, 152), StringDecryptor.decrypt(new byte[]{}, 91), 0);
        LogUtils.logDebug(StringDecryptor.decrypt(new byte[]{}, 254), StringDecryptor.decrypt(new byte[]{}, 121) + this.layoutMode + StringDecryptor.decrypt(new byte[]{}, 115) + progressValue + StringDecoder.decode(new byte[]{}, 35) + confirmLayoutID + StringDecoder.decode(new byte[]{}, 255) + customLayoutID);
        // Prefer the alternative layout, then the standard one, else the built-in fallback
        if (customLayoutID > 0) {
            inflateAltLayout(context, progressValue, message, customLayoutID);
        } else if (confirmLayoutID > 0) {
            inflateLayout(context, progressValue, message, confirmLayoutID);
        } else {
            inflateDefaultLayout(context, progressValue, message);
        }
    }

    /**
     * Called last by inflateLayout and inflateAltLayout, after setContentView. It makes the window
     * full-screen with a transparent background, so only the inflated layout's own shapes show,
     * and dims what lies behind by half. Padding is zeroed so the MATCH_PARENT content reaches the
     * edges.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Builds the standard layout: binds views, places a button row by mode, fills texts and wires
     * clicks. It then sizes the content and image for landscape or portrait before setting the
     * content view. Every view found here except percentView and messageView is used without a
     * null check, so the layout must contain them all.
     */
    public final void inflateLayout(Context context, int progressValue, String message, int layoutId) {
        // Inflated without a parent, so the root's XML layout params are not applied;
        // setContentView below supplies MATCH_PARENT instead.
        RelativeLayout dialogContent = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) null);
        int contentID = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 247), getContext().getPackageName());
        int imageID = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 165), StringDecryptor.decrypt(new byte[]{}, 207), getContext().getPackageName());
        this.contentLayout = (LinearLayout) dialogContent.findViewById(contentID);
        this.imageView = (ImageView) dialogContent.findViewById(imageID);
        this.messageView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 181), getContext().getPackageName()));
        this.percentView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 34), StringDecryptor.decrypt(new byte[]{}, 229), getContext().getPackageName()));
        this.positiveButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decrypt(new byte[]{}, 110), getContext().getPackageName()));
        this.negativeButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 201), StringDecryptor.decrypt(new byte[]{}, 63), getContext().getPackageName()));
        this.closeButton = (ImageView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 62), StringDecryptor.decrypt(new byte[]{}, 79), getContext().getPackageName()));
        this.topAnchorId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 173), getContext().getPackageName());
        this.bottomAnchorId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 4), StringDecryptor.decrypt(new byte[]{}, 125), getContext().getPackageName());
        this.bottomButtonRow = (LinearLayout) dialogContent.findViewById(this.topAnchorId);
        this.topButtonRow = (LinearLayout) dialogContent.findViewById(this.bottomAnchorId);
        // Mode 0 places topButtonRow (the view with bottomAnchorId) below the topAnchorId view.
        // Mode 1 places bottomButtonRow (the view with topAnchorId) below the bottomAnchorId view.
        // Each gets a 10dp top gap; rule 3 is RelativeLayout.BELOW.
        int i = this.layoutMode;
        if (i == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(3, this.topAnchorId);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 10.0f);
            this.topButtonRow.setLayoutParams(layoutParams);
        } else if (i == 1) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(3, this.bottomAnchorId);
            layoutParams2.topMargin = DensityUtil.dpToPx(context, 10.0f);
            this.bottomButtonRow.setLayoutParams(layoutParams2);
        }
        // Zero or negative progress leaves the percent text as the layout defines it. For example,
        // progressValue 1234 becomes 12.34, which then gets the decimal format and the suffix
        // text.
        if (progressValue > 0) {
            DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, 169));
            if (this.percentView != null) {
                double percent = progressValue / 100.0d;
                String percentText = df.format(percent);
                this.percentView.setText(percentText + StringDecoder.decode(new byte[]{}, 12));
            }
        }
        // message must not be null here because length() is called on it. An empty message keeps
        // the layout's own text.
        if (message.length() > 0 && this.messageView != null) {
            this.messageView.setText(message);
            // Single-line horizontal scrolling with an unlimited marquee repeat (-1) lets a long
            // message run sideways instead of wrapping. Focus is requested so the text view is
            // focused when the dialog appears.
            this.messageView.setHorizontallyScrolling(true);
            this.messageView.setMarqueeRepeatLimit(-1);
            this.messageView.setClickable(true);
            this.messageView.setFocusableInTouchMode(true);
            this.messageView.requestFocus();
            // Clicking the text restores clickability and focus, so the text can take focus back
            // after another view has had it.
            this.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.messageView.setClickable(true);
                    MessageDialog.this.messageView.setFocusableInTouchMode(true);
                    MessageDialog.this.messageView.requestFocus();
                }
            });
        }
        // The close icon only dismisses the dialog; no listener is told.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
        // Both buttons forward to whatever listener is set at click time; with no listener set, a
        // click does nothing.
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MessageDialog.this.positiveListener != null) {
                    MessageDialog.this.positiveListener.onClick(v);
                }
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MessageDialog.this.negativeListener != null) {
                    MessageDialog.this.negativeListener.onClick(v);
                }
            }
        });
        // Sizes come from the display metrics read here, so the choice between landscape and
        // portrait is made once, at construction.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int buttonsHeight = DensityUtil.dpToPx(getContext(), 60.0f);
        int dialogContentHeight = DensityUtil.dpToPx(getContext(), 350.0f);
        String info = StringDecoder.decode(new byte[]{}, 135) + dialogContentHeight + StringDecryptor.decrypt(new byte[]{}, 134) + screenWidth + StringDecoder.decode(new byte[]{}, 83) + screenHeight;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 73), info);
        // In landscape the height is the limiting side, so the content becomes a near-square box
        // derived from 350dp, capped at the screen height. Example, taking dpToPx as a multiply by
        // density 2 on a 1920x1080 screen: content 700, buttons 120, box 580 wide by 560 high. The
        // box is centered (rule 13) with a -120 bottom margin.
        if (screenWidth > screenHeight) {
            int dialogContentHeight2 = dialogContentHeight > screenHeight ? screenHeight : dialogContentHeight;
            int dialogHeight = dialogContentHeight2 - buttonsHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogHeight, dialogHeight - DensityUtil.dpToPx(getContext(), 10.0f));
            params.bottomMargin = -buttonsHeight;
            params.addRule(13);
            this.contentLayout.setLayoutParams(params);
            LogUtils.logDebug(StringDecryptor.decrypt(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 123) + dialogContentHeight2);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 238), StringDecryptor.decrypt(new byte[]{}, 129) + buttonsHeight);
            int imageMargins = DensityUtil.dpToPx(getContext(), 70.0f);
            // The image width is the capped content height less 70dp on each side. With the
            // numbers above that is 700 - 2*140 = 420 px wide by 120 high. It sits above the
            // content (rule 2), is centered horizontally (rule 14) and overlaps the content
            // through its negative bottom margin.
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(dialogContentHeight2 - (imageMargins * 2), buttonsHeight);
            paramsImage.bottomMargin = DensityUtil.dpToPx(getContext(), -34.0f);
            paramsImage.topMargin = DensityUtil.dpToPx(getContext(), 10.0f);
            paramsImage.addRule(2, contentID);
            paramsImage.addRule(14);
            this.imageView.setLayoutParams(paramsImage);
            int iconWH = DensityUtil.dpToPx(getContext(), 40.0f);
            // The close icon is 40dp square, placed right of the image (rule 1) with a 10dp gap
            // and an 18dp top offset.
            RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(iconWH, iconWH);
            paramsIcon.addRule(1, imageID);
            paramsIcon.leftMargin = DensityUtil.dpToPx(getContext(), 10.0f);
            paramsIcon.topMargin = DensityUtil.dpToPx(getContext(), 18.0f);
            this.closeButton.setLayoutParams(paramsIcon);
        } else {
            // In portrait the content spans the width less 30dp per side at a fixed 350dp height.
            // The image spans the width less 70dp per side and reaches 22dp down into the content.
            int screenMargins = DensityUtil.dpToPx(getContext(), 30.0f);
            int dialogHeight2 = dialogContentHeight;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight2);
            params2.rightMargin = screenMargins;
            params2.leftMargin = screenMargins;
            params2.addRule(13);
            this.contentLayout.setLayoutParams(params2);
            int imageMargins2 = DensityUtil.dpToPx(getContext(), 70.0f);
            RelativeLayout.LayoutParams paramsImage2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonsHeight);
            paramsImage2.rightMargin = imageMargins2;
            paramsImage2.leftMargin = imageMargins2;
            paramsImage2.bottomMargin = DensityUtil.dpToPx(getContext(), -22.0f);
            paramsImage2.addRule(2, contentID);
            paramsImage2.addRule(14);
            this.imageView.setLayoutParams(paramsImage2);
        }
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView,
        // because the platform rejects the request once content is set.
        requestWindowFeature(1);
        setContentView(dialogContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    /**
     * Builds the alternative layout. Here the positive and negative views act as a two-way choice,
     * and a separate confirm button applies it. The close, confirm, positive and negative views
     * and both row layouts are used without null checks, so the layout must define them.
     */
    public final void inflateAltLayout(Context context, int progress, String message, int altId) {
        RelativeLayout dialogContent = (RelativeLayout) LayoutInflater.from(getContext()).inflate(altId, (ViewGroup) null);
        this.contentLayout = (LinearLayout) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 105), StringDecryptor.decrypt(new byte[]{}, 54), getContext().getPackageName()));
        this.messageView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 185), StringDecryptor.decrypt(new byte[]{}, 108), getContext().getPackageName()));
        this.percentView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 213), getContext().getPackageName()));
        this.positiveButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 146), StringDecryptor.decrypt(new byte[]{}, 210), getContext().getPackageName()));
        this.negativeButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 31), StringDecryptor.decrypt(new byte[]{}, 192), getContext().getPackageName()));
        this.closeButton = (ImageView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 136), StringDecryptor.decrypt(new byte[]{}, 246), getContext().getPackageName()));
        this.confirmButton = (ImageView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 249), StringDecryptor.decrypt(new byte[]{}, 212), getContext().getPackageName()));
        // Drawable ids for the highlighted and plain row backgrounds; each choice swaps them
        // between the two rows.
        int buttonSelectedId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 162), StringDecryptor.decrypt(new byte[]{}, 12), getContext().getPackageName());
        int buttonNonSelectedId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 217), getContext().getPackageName());
        final LinearLayout rl_yes = (LinearLayout) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 134), StringDecryptor.decrypt(new byte[]{}, 128), getContext().getPackageName()));
        final LinearLayout rl_cancel = (LinearLayout) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 123), getContext().getPackageName()));
        // The first highlight follows the saved mode: 0 highlights the yes row with selected true,
        // and 1 highlights the cancel row with selected false.
        int i = this.layoutMode;
        if (i == 0) {
            this.selected = true;
            rl_yes.setBackgroundResource(buttonSelectedId);
            rl_cancel.setBackgroundResource(buttonNonSelectedId);
        } else if (i == 1) {
            this.selected = false;
            rl_cancel.setBackgroundResource(buttonSelectedId);
            rl_yes.setBackgroundResource(buttonNonSelectedId);
        }
        // Uses the same divide-by-100 scaling as inflateLayout, but here the StringDecryptor text
        // goes before the number rather than after it.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, 183));
            if (this.percentView != null) {
                double percent = progress / 100.0d;
                String percentText = df.format(percent);
                this.percentView.setText(StringDecryptor.decrypt(new byte[]{}, 218) + percentText);
            }
        }
        // TextUtils.isEmpty treats null as empty, so here a null message is skipped rather than
        // read.
        if (!TextUtils.isEmpty(message) && this.messageView != null) {
            this.messageView.setText(message);
            this.messageView.setHorizontallyScrolling(true);
            this.messageView.setMarqueeRepeatLimit(-1);
            this.messageView.setClickable(true);
            this.messageView.setFocusableInTouchMode(true);
            this.messageView.requestFocus();
            this.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.messageView.setClickable(true);
                    MessageDialog.this.messageView.setFocusableInTouchMode(true);
                    MessageDialog.this.messageView.requestFocus();
                }
            });
        }
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
        // The two buttons only toggle the selection; the confirm button runs the chosen listener
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected and the two backgrounds change together in each handler, so the
                // highlight shows what confirm will do.
                MessageDialog.this.selected = true;
                rl_yes.setBackgroundResource(buttonSelectedId);
                rl_cancel.setBackgroundResource(buttonNonSelectedId);
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.selected = false;
                rl_cancel.setBackgroundResource(buttonSelectedId);
                rl_yes.setBackgroundResource(buttonNonSelectedId);
            }
        });
        // After logging the choice, at most one listener runs; if the chosen listener is missing,
        // confirm does nothing. This handler does not dismiss the dialog.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = StringDecoder.decode(new byte[]{}, 23) + MessageDialog.this.selected;
                LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 59), info);
                if (MessageDialog.this.selected) {
                    if (MessageDialog.this.positiveListener != null) {
                        MessageDialog.this.positiveListener.onClick(v);
                        return;
                    }
                    return;
                }
                if (MessageDialog.this.negativeListener != null) {
                    MessageDialog.this.negativeListener.onClick(v);
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int buttonsHeight = DensityUtil.dpToPx(getContext(), 60.0f);
        int dialogContentHeight = DensityUtil.dpToPx(getContext(), 350.0f);
        String info = StringDecoder.decode(new byte[]{}, 155) + dialogContentHeight + StringDecoder.decode(new byte[]{}, 63) + screenHeight + StringDecoder.decode(new byte[]{}, 145) + screenWidth + StringDecoder.decode(new byte[]{}, 234) + buttonsHeight;
        LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 236), info);
        // Only landscape is resized; in portrait the layout's own sizes stand.
        if (screenWidth > screenHeight) {
            TextView confirmData = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 25), StringDecryptor.decrypt(new byte[]{}, 5), getContext().getPackageName()));
            TextView getData = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 71), StringDecryptor.decrypt(new byte[]{}, 77), getContext().getPackageName()));
            // The two text views are optional. When both exist, their text is set to 12sp.
            if (confirmData != null && getData != null) {
                confirmData.setTextSize(12.0f);
                getData.setTextSize(12.0f);
                LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 116), StringDecryptor.decrypt(new byte[]{}, 164));
            }
            // The height is 70% of the screen height, raised to at least 280dp. Example at density
            // 2 with height 720: 504 is below 560, so it becomes 560. This value goes only to the
            // log; the content is 320dp wide, wraps its height and is centered.
            int minHeight = (int) (screenHeight * 0.7d);
            int minHeight2 = DensityUtil.dpToPx(getContext(), 280.0f);
            if (minHeight < minHeight2) {
                minHeight = minHeight2;
            }
            int width = DensityUtil.dpToPx(getContext(), 320.0f);
            int dialogContentHeight2 = minHeight;
            String info2 = StringDecryptor.decrypt(new byte[]{}, 202) + width + StringDecoder.decode(new byte[]{}, 219) + dialogContentHeight2;
            LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 142), info2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(13);
            this.contentLayout.setLayoutParams(params);
        }
        // Feature 1 (no title) is requested before setContentView here too, as in inflateLayout.
        requestWindowFeature(1);
        setContentView(dialogContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    /**
     * Fallback when neither named layout exists: a centered, wrap-content window with a background
     * drawable found by name, and no full-screen setup. Views are found on the dialog itself after
     * setContentView, and the positive and negative buttons start hidden until a listener is set.
     */
    public final void inflateDefaultLayout(Context context, int progress, String message) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        // The attributes are changed, then written back with setAttributes so the window picks
        // them up.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        int dialog_msg = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 158), context.getPackageName());
        ViewGroup mContent = (ViewGroup) LayoutInflater.from(context).inflate(dialog_msg, (ViewGroup) null);
        ((TextView) mContent.findViewById(R.id.txt_kfdh)).setText(StringDecryptor.decrypt(new byte[]{}, 168));
        setContentView(mContent);
        int background = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 184), packageName);
        // Replaces the window background with a drawable resource found by name.
        getWindow().setBackgroundDrawableResource(background);
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, 117));
            TextView percentView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 172), StringDecryptor.decrypt(new byte[]{}, 247), context.getPackageName()));
            if (percentView != null) {
                double percent = progress / 100.0d;
                percentView.setText(df.format(percent) + StringDecoder.decode(new byte[]{}, 143));
            }
        }
        if (message.length() > 0) {
            TextView messageView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 128), StringDecryptor.decrypt(new byte[]{}, 165), context.getPackageName()));
            if (messageView != null) {
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setText(message);
            }
        }
        // Only this builder assigns progressText and progressIcon, which setProgress needs.
        this.progressText = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 252), StringDecryptor.decrypt(new byte[]{}, 188), context.getPackageName()));
        this.progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 114), StringDecryptor.decrypt(new byte[]{}, 1), context.getPackageName()));
        ImageView closeButton = (ImageView) findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 247), context.getPackageName()));
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });
        }
        this.positiveButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 134), StringDecryptor.decrypt(new byte[]{}, 207), context.getPackageName()));
        if (this.positiveButton != null) {
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.positiveListener != null) {
                        MessageDialog.this.positiveListener.onClick(v);
                    }
                }
            });
        }
        // Stays hidden until setPositiveListener is given a non-null listener.
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton = findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 106), context.getPackageName()));
        if (this.negativeButton != null) {
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageDialog.this.negativeListener != null) {
                        MessageDialog.this.negativeListener.onClick(v);
                    }
                }
            });
        }
        // Stays hidden until setNegativeListener is given a non-null listener.
        this.negativeButton.setVisibility(View.GONE);
        // titleView is assigned only here, so setTitle has no effect with the other layouts.
        TextView title = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 30), context.getPackageName()));
        this.titleView = title;
    }

    /**
     * Overrides Dialog.setTitle without calling super, so the text goes only into titleView. title
     * must not be null; an empty title leaves the text as it was.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE, so passing null both hides the button and clears the
     * handler. positiveButton must already have been bound by a builder.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        int status = 0;
        if (listener == null) {
            status = 8;
        }
        this.positiveButton.setVisibility(status);
        this.positiveListener = listener;
    }

    /**
     * Works like setPositiveListener, for the negative button: null hides it and clears
     * negativeListener.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        int status = 0;
        if (listener == null) {
            status = 8;
        }
        this.negativeButton.setVisibility(status);
        this.negativeListener = listener;
    }

    /**
     * Takes a fraction: 0.456f shows 45 between a prefix and a suffix from StringDecryptor,
     * because the int cast truncates. A zero or negative value, or any layout other than the
     * default one, leaves the views untouched.
     */
    public void setProgress(float progress) {
        if (progress > 0.0f && this.progressText != null) {
            this.progressText.setText(StringDecryptor.decrypt(new byte[]{}, 129) + ((int) (progress * 100.0f)) + StringDecryptor.decrypt(new byte[]{}, 18));
            this.progressText.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.VISIBLE);
        }
    }
}
