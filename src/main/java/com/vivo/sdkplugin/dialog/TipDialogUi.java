/*
 * Shows a blocking message dialog over a BaseDialog host. onCreate reads a message parameter and
 * shows a TipDialog with a single button, and tapping that button kills the current process. The
 * back key is swallowed twice: the host's onBackPressed returns true without delegating, and the
 * dialog's override is empty.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class TipDialogUi extends BaseDialog {

    public TipDialogUi(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 217));
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String message = params.get(StringDecoder.decode(new byte[]{}, 201));
        // The message may be null. TipDialog swaps in default text for null or empty values.
        TipDialog tipDialog = new TipDialog(activity, message);
        tipDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 141), StringDecryptor.decrypt2(new byte[]{}, 39));
        // Returns true without calling super, unlike PayDialogUi, so back does not go through
        // BaseDialog's handling.
        return true;
    }

    // Blocking dialog: back is ignored and its only button kills the process.
    public static class TipDialog extends BaseTipDialog {

        /**
         * Assigned only after the base constructor returns, so initWindow cannot see it. initViews
         * runs after the assignment.
         */
        public String message;

        public TipDialog(Context context, String message) {
            super(context);
            this.message = message;
            initViews();
        }

        @Override
        public void initWindow() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogLayout dialogLayout = new DialogLayout(context,
                    DialogLayout.DialogStyle.SINGLE_BUTTON);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            layout = dialogLayout;
        }

        public void initViews() {
            setTitleText(StringDecryptor.decrypt2(new byte[]{}, 58));
            // A null or empty message falls back to fixed default text.
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder.decode(new byte[]{}, 18);
            }
            setContentText(message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Converts 16dp to pixels for the screen density, so a density of 2.0 gives 32 px.
                // It is used as left padding, and the other three sides are set to 0.
                int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        context.getResources().getDisplayMetrics());
                contentView.setPadding(pixels, 0, 0, 0);
            }
            setRightButtonText(StringDecryptor.decrypt2(new byte[]{}, 73)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Helpers.killCurrentProcess();
                        }
                    });
        }

        @Override
        public void onBackPressed() {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
