/*
 * Runs a payment-related tip flow inside a BaseDialog host and reports the outcome through
 * AuthManager. onCreate reads a type parameter and shows either a link tip or a pay confirmation
 * dialog, and an unknown type ends at once with code 107. The link tip opens a browser page and
 * leaves the host open. When the user comes back, onResume clears the double-tap guard and can
 * finish the flow with code 102. The confirm dialog fetches pay info from PayCenter, runs payV2
 * and maps the result to onVerifySuccess or onVerifyFinished. Cancelling a dialog finishes the
 * host through the listener set in onCreate.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.manager.sdk.SdkManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class PayDialogUi extends BaseDialog {

    private BaseTipDialog dialog;

    public PayDialogUi(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 181), StringDecryptor.decrypt2(new byte[]{}, 186));
        if (dialog != null) {
            dialog.resetClicked();
        }
        // If the mode parameter matches the fixed value, the host finishes and code 102 goes to
        // AuthManager. Any other value leaves the dialog showing.
        String mode = params.get(StringDecryptor.decrypt2(new byte[]{}, 133));
        if (TextUtils.equals(mode, StringDecoder.decode(new byte[]{}, 60))) {
            finish();
            AuthManager.getInstance().onVerifyFinished(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String type = params.get(StringDecryptor.decrypt2(new byte[]{}, 191));
        String msg = StringDecryptor.decrypt2(new byte[]{},4) + type;
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 247), msg);
        // String.valueOf turns a missing type into a non-null string, so equals can be called
        // without a null check.
        String typeValue = String.valueOf(type);
        if (typeValue.equals(StringDecryptor.decrypt2(new byte[]{},19))) {
            //Link tip
            ReportHelper.reportEvent(activity, StringDecryptor.decrypt2(new byte[]{},22), new String[0]);
            dialog = new LinkTipDialog(activity);
        } else if (typeValue.equals(StringDecryptor.decrypt2(new byte[]{},78))) {
            //Confirm tip
            ReportHelper.reportEvent(activity, StringDecryptor.decrypt2(new byte[]{},59), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else {
            // For an unknown type, dialog stays null, so the block below shows nothing and only
            // code 107 is reported.
            finish();
            AuthManager.getInstance().onVerifyFinished(107);
        }
        if (dialog != null) {
            // The buttons and the back key close the dialogs with cancel(), which reaches this
            // listener, so the host activity finishes with them.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 218));
        return super.onBackPressed();
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Confirmation step before paying. The right button starts the payment, while the left button
     * and the back key abort with code 106.
     */
    public static class PayConfirmDialog extends BaseTipDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(StringDecoder.decode(new byte[]{}, 143));
            setContentText(StringDecoder.decode(new byte[]{}, 26));
            setRightButtonText(StringDecryptor.decrypt2(new byte[]{}, 54)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 233));
                    // dismiss() rather than cancel() keeps the host open while pay info and the
                    // payment are pending. The cancel() calls in the callbacks later trigger the
                    // listener that finishes it.
                    dismiss();
                    PayRequest request = new PayRequest();
                    // The request carries AuthManager's current params, and this context's package
                    // name is passed with it.
                    request.setRequestData(AuthManager.getInstance().getParams());
                    PayCenter.getInstance().requestPayInfo(request, new PayInfoCallback() {
                        @Override
                        public void onResult(VivoPayInfo payInfo) {
                            // Without pay info, the flow reports 105 and cancels, and nothing is
                            // paid.
                            if (payInfo == null) {
                                AuthManager.getInstance().onVerifyFinished(105);
                                cancel();
                                return;
                            }
                            // The cast holds because PayDialogUi builds this dialog with its
                            // Activity.
                            Activity hostContext = (Activity) getHostContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 29));
                            SdkManager.getInstance().getPayApi().payV2(hostContext, payInfo, new VivoPayCallback() {
                                @Override
                                public void onMideDexResult(int code, OrderResultInfo orderResultInfo) {
                                    // Code 0 counts as success. Any other code is forwarded
                                    // unchanged, and either way cancel() ends the flow.
                                    if (code == 0) {
                                        AuthManager.getInstance().onVerifySuccess();
                                    } else {
                                        AuthManager.getInstance().onVerifyFinished(code);
                                    }
                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecryptor.decrypt2(new byte[]{}, 123)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 250), StringDecryptor.decrypt2(new byte[]{}, 101));
                    cancel();
                    AuthManager.getInstance().onVerifyFinished(106);
                }
            });
            LOG.d(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 145));
        }

        @Override
        public void onBackPressed() {
            // super cancels the dialog, which finishes the host through the listener. The event
            // report and code 106 follow, the same code as the left button.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 120), StringDecryptor.decrypt2(new byte[]{}, 133));
            AuthManager.getInstance().onVerifyFinished(106);
        }
    }

    /**
     * Link tip whose right button opens a fixed page in the browser without closing the dialog.
     * The left button and the back key end the flow with code 101.
     */
    public static class LinkTipDialog extends BaseTipDialog {

        public LinkTipDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(StringDecoder.decode(new byte[]{}, 35));
            setContentText(StringDecryptor.decrypt2(new byte[]{}, 206));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 216)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored until the host's onResume calls resetClicked, so
                            // the browser is not opened twice before the user comes back.
                            if (clicked)
                                return;
                            clicked = true;
                            reportEvent(getContext(), StringDecryptor.decrypt2(new byte[]{}, 203),
                                    StringDecoder.decode(new byte[]{}, 138));
                            Helpers.openByBrowser((Activity) getHostContext(), StringDecoder.decode(new byte[]{}, 16));
                        }
                    });
            setLeftButtonText(StringDecoder.decode(new byte[]{}, 100)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportEvent(getContext(), StringDecryptor.decrypt2(new byte[]{}, 83), StringDecryptor.decrypt2(new byte[]{}, 167));
                            // Reports 101 before cancel(), so the result is set by the time the
                            // cancel listener finishes the host.
                            AuthManager.getInstance().onVerifyFinished(101);
                            cancel();
                        }
                    });
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 149));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 158));
            AuthManager.getInstance().onVerifyFinished(101);
        }
    }

    /**
     * Wraps the single value in the one-element array that ReportHelper.reportEvent takes.
     */
    public static void reportEvent(Context context, String event, String value) {
        ReportHelper.reportEvent(context, event, new String[]{value});
    }

}
