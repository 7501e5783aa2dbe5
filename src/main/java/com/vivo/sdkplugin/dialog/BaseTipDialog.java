/*
 * Builds a reusable tip dialog on Android's Dialog. The constructor makes the window transparent,
 * installs a DialogLayout as the content, keeps its title, content and two button views, and then
 * tries to clear a background view that it looks up by resource name. Subclasses fill in the text
 * through the setters and attach click listeners to the TextViews that the button setters return.
 * The public clicked flag is shared with subclasses, which may use it to ignore repeated taps
 * until resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.crypto.StringDecryptor;

public class BaseTipDialog extends Dialog {

    public DialogLayout layout;
    public boolean clicked = false;
    public Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Order matters: bindViews reads layout, which initWindow assigns, so initWindow must run
     * first. A subclass that overrides initWindow must still set layout, or every view stays null.
     */
    public BaseTipDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initWindow();
        bindViews();
        clearBackground();
    }

    public void initWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout dialogLayout = new DialogLayout(context);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        layout = dialogLayout;
    }

    private void bindViews() {
        if (layout != null) {
            titleView = layout.getTitleTextView();
            contentView = layout.getContentView();
            leftButton = layout.getLeftButton();
            rightButton = layout.getRightButton();
        }
    }

    /**
     * If the identifier is not found, findViewById returns null and the call on it throws. The
     * empty catch swallows that, so the background stays as it was.
     */
    private void clearBackground() {
        try {
            View contentBg = findViewById(getContext().getResources().getIdentifier(
                    StringDecryptor.decrypt2(new byte[]{}, 206), null, null));
            contentBg.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    /**
     * The text is parsed as HTML, so markup in it is rendered. If no layout was bound, the call
     * does nothing.
     */
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(text));
        }
    }

    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Returns the button itself so the caller can chain setOnClickListener. Unlike the text
     * setters, it has no null check.
     */
    public TextView setLeftButtonText(String leftButtonText) {
        leftButton.setText(leftButtonText);
        return leftButton;
    }

    public TextView setRightButtonText(String rightButtonText) {
        rightButton.setText(rightButtonText);
        return rightButton;
    }

    public void resetClicked() {
        clicked = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return context;
    }
}
