/*
 * Shows a non-focusable popup at the bottom of the screen that names an app and, when tapped,
 * starts that app through its launch intent. The constructor builds a vertical LinearLayout with a
 * title and a content TextView and wraps it in a PopupWindow. show stores the package name, fills
 * in both texts and schedules an automatic hide after 3000 ms through the handler. A tap on the
 * container calls launchApp, which starts the app if a launch intent exists and then calls
 * dismiss; dismiss clears pending messages and releases the handler.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AppLaunchPopup {

    private Activity activity;
    private LinearLayout container;
    private PopupWindow popupWindow;
    private TextView titleView;
    private TextView contentView;
    private String packageName;
    /**
     * Any message this handler receives hides the popup; show posts one with a 3000 ms delay to
     * act as an auto-hide timer.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            popupWindow.dismiss();
            return false;
        }
    });

    public AppLaunchPopup(Activity activity) {
        this.activity = activity;
        this.container = new LinearLayout(activity);
        container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 170)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // Padding is 10 dp on every side, converted with rounding; at density 2.0 that is 20 px.
        int dp10 = DisplayUtils.dpToPx(this.activity, 10);
        container.setPadding(dp10, dp10, dp10, dp10);

        titleView = new TextView(activity);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 132)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        contentView = new TextView(activity);
        LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setTop(DisplayUtils.dpToPx(activity, 4));
        contentView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 146)));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentView.setGravity(Gravity.CENTER);
        contentView.setLayoutParams(subTitleLayoutParams);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field when the tap happens, so it launches the package passed to the
                // most recent show call.
                launchApp(packageName);
            }
        });

        container.addView(titleView);
        container.addView(contentView);

        // Leaves a 16 dp margin on each side: a 1080 px wide screen at density 3.0 gives 1080 - 2
        // * 48 = 984 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * DisplayUtils.dpToPx(this.activity, 16);
        popupWindow = new PopupWindow(container, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup does not take focus, so the activity underneath keeps receiving key input.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    private void launchApp(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; the popup is dismissed either way.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
        dismiss();
    }

    public void show(String packageName, String appName) {
        this.packageName = packageName;
        // Clears any pending auto-hide from an earlier show so that the new 3000 ms timer starts
        // fresh.
        handler.removeCallbacksAndMessages(null);
        titleView.setText(StringDecryptor.decrypt2(new byte[]{}, 22) + appName + StringDecoder.decode(new byte[]{}, 11));
        contentView.setText(StringDecryptor.decrypt2(new byte[]{}, 125));

        // Placed 45 dp above the bottom edge and centred horizontally.
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(activity, 45));
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    public void dismiss() {
        popupWindow.dismiss();
        // The null check makes repeated dismiss calls harmless; the first call removes pending
        // messages and releases the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
