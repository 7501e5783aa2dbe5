/*
 * Builds a rounded white card in code: a vertical stack of a centered title, padded content text
 * and a row of two buttons. Both buttons always exist; the single-button style only hides the left
 * one, so getLeftButton still returns a view. Callers fill texts and listeners through the getters
 * and can size the card with getDefaultLayoutParams.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.unionsdk.utils.DensityUtil;

/**
 * 提示框布局：标题、内容与左右两个按钮（单按钮样式只有右按钮）
 */
public class DialogLayout extends LinearLayout {

    public enum DialogStyle {
        TWO_BUTTONS, SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, DialogStyle.TWO_BUTTONS);
    }

    public DialogLayout(Context context, DialogStyle style) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp converted to pixels once and reused for the padding, the corner radius and the
        // content's vertical gap.
        int padding = DensityUtil.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        setBackground(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        contentView = new TextView(context);
        contentView.setPadding(0, padding, 0, padding);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        leftButton = button(context, buttons);
        rightButton = button(context, buttons);
        if (style == DialogStyle.SINGLE_BUTTON) {
            // GONE rather than removed, so the right button takes the whole row by its weight.
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons);
    }

    private static TextView button(Context context, LinearLayout row) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes visible buttons share the row's width equally.
        row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // A fixed 300dp wide card whose height follows its content.
        return new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
