/*
 * Tracks a user's payment total for the current calendar month and refuses payments that break
 * age-based limits, showing a dialog that explains why. init must run first, because the other
 * methods use prefs without checking for null. onPayResult records each successful payment, and
 * isPaymentBlocked is asked before a payment. Both refresh monthlySpent from the registered
 * AdTracker when one exists, so the tracker's total replaces the locally counted one.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;
import com.config.RemoteConfig;
import com.rentatec.agh.xxy.wqe.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.core.bridge.AppBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.registry.components.ComponentRegistry;
import app.registry.components.tracker.AdTracker;
import app.remoteconfig.SplashConfig;
import app.util2.LogUtils;
import app.util2.MainThreadUtils;
import app.util2.MmkvStore;

public class UsageQuota {
    public SharedPreferences prefs;
    /**
     * -1 means not yet loaded; isPaymentBlocked reads it from MmkvStore once and then reuses it.
     */
    public int userAge;

    /**
     * Amount spent this month in cents, kept in memory; the tracker total may overwrite it.
     */
    public int monthlySpent;

    public UsageQuota() {
        this.prefs = null;
        this.userAge = -1;
        this.monthlySpent = 0;
    }

    /**
     * Updates the in-memory total and two persisted counters; apply writes in the background, so
     * the call does not wait for disk.
     */
    public void addSpent(int amount) {
        this.monthlySpent += amount;
        SharedPreferences sharedPreferences = this.prefs;
        sharedPreferences.edit().putInt(StringDecoder.decode(new byte[]{}, 175), getMonthlySpent() + amount).apply();
        SharedPreferences sharedPreferences2 = this.prefs;
        sharedPreferences2.edit().putInt(StringDecoder.decode(new byte[]{}, 27), getSavedTotal() + amount).apply();
    }

    public int getMonthlySpent() {
        return this.monthlySpent;
    }

    /**
     * The month check runs first, so the first payment of a new month counts from zero. Only
     * result code 0 is recorded, and the value added is getChannelType.
     */
    public void onPayResult(PayParams payParams) {
        resetIfNewMonth();
        if (payParams.getResultCode() == 0) {
            addSpent(payParams.getChannelType());
            SharedPreferences sharedPreferences = this.prefs;
            sharedPreferences.edit().putLong(StringDecryptor.decrypt2(new byte[]{}, 36), System.currentTimeMillis()).apply();
            // Tracker errors are swallowed, so recording a payment never throws to the caller.
            try {
                AdTracker adTracker = ComponentRegistry.factoryMap;
                if (adTracker != null) {
                    adTracker.recordAmount(payParams.getChannelType());
                    this.monthlySpent = ComponentRegistry.factoryMap.getMonthlyTotal();
                }
            } catch (Throwable unused) {
            }
        }
    }

    public void init(String prefsName) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = PayManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(prefsName, 0);
        this.monthlySpent = this.prefs.getInt(StringDecryptor.decrypt2(new byte[]{}, 182), 0);
        // Runs after loading so that a count left over from an earlier month is cleared.
        resetIfNewMonth();
    }

    public boolean isPaymentBlocked(int amount) {
        String switchValue = RemoteConfig.getString(StringDecryptor.decrypt2(new byte[]{}, 199));
        // When the remote switch is missing or equals a fixed value and the splash config is not
        // immersive, no limit applies and the payment is allowed.
        if ((switchValue == null || switchValue.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 131))) && !SplashConfig.getInstance().isImmersive()) {
            return false;
        }
        try {
            AdTracker adTracker = ComponentRegistry.factoryMap;
            if (adTracker != null) {
                this.monthlySpent = adTracker.getMonthlyTotal();
            }
        } catch (Throwable unused) {
        }
        if (this.userAge == -1) {
            String str;
            String defaultValue;
            // Which key and default are used for the age depends on whether another MmkvStore
            // entry is empty.
            if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 93), ""))) {
                str = StringDecoder.decode(new byte[]{}, 96);
                defaultValue = StringDecryptor.decrypt2(new byte[]{}, 23);
            } else {
                str = StringDecoder.decode(new byte[]{}, 247);
                defaultValue = StringDecoder.decode(new byte[]{}, 130);
            }
            // A non-numeric stored value makes parseInt throw NumberFormatException out of this
            // method.
            this.userAge = Integer.parseInt(MmkvStore.getString(str, defaultValue));
        }
        String str2 = StringDecoder.decode(new byte[]{}, 175) + this.monthlySpent + StringDecoder.decode(new byte[]{}, 89) + this.userAge + StringDecoder.decode(new byte[]{}, 229) + (this.monthlySpent + amount);
        LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 58), str2);
        // Single-payment and monthly limits depend on the user's age; amounts are in cents.
        int age = this.userAge;
        String message;
        // An unknown (negative) age and ages under 8 are refused outright.
        if (age < 0) {
            message = StringDecoder.decode(new byte[]{}, 21);
        } else if (age < 8) {
            message = StringDecryptor.decrypt2(new byte[]{}, 186);
        } else if (age < 16) {
            // Ages 8 to 15 allow at most 5000 cents per payment and 20000 per month. For example,
            // 18000 spent plus 3000 makes 21000, which is refused; the message then shows the
            // remaining 2000 cents as 20 units.
            if (amount <= 5000 && this.monthlySpent + amount <= 20000) {
                return false;
            }
            // Clamped at zero so the message never shows a negative allowance.
            int remaining = 20000 - this.monthlySpent;
            if (remaining < 0) {
                remaining = 0;
            }
            message = StringDecryptor.decrypt2(new byte[]{}, 51) + new DecimalFormat(StringDecryptor.decrypt2(new byte[]{}, 160)).format(remaining / 100.0f) + StringDecryptor.decrypt2(new byte[]{}, 23);
        } else {
            // Ages 16 and 17 allow 10000 cents per payment and 40000 per month; 18 and over are
            // never limited here.
            if (age >= 18 || amount <= 10000 && this.monthlySpent + amount <= 40000) {
                return false;
            }
            int remaining = 40000 - this.monthlySpent;
            if (remaining < 0) {
                remaining = 0;
            }
            message = StringDecoder.decode(new byte[]{}, 186) + new DecimalFormat(StringDecryptor.decrypt2(new byte[]{}, 121)).format(remaining / 100.0f) + StringDecoder.decode(new byte[]{}, 110);
        }
        // Every branch that reaches this point refuses the payment and shows the dialog.
        showLimitDialog(message);
        return true;
    }

    public final void showLimitDialog(String message) {
        // The dialog is built inside runOnUiThread, so the view work goes through the main-thread
        // helper whichever thread called.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(AppBridge.getInstance().getContextOrApp(), R.style.jve);
                dialog.setCancelable(true);
                // Back can dismiss the dialog, but a touch outside it cannot.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppBridge.getInstance().getContextOrApp()).inflate(R.layout.l0i, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_OK);
                // The content is four fifths of the screen width; for example, a 1080-pixel screen
                // gives 864.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams((DeviceUtil.getInstance(AppBridge.getInstance().getContextOrApp()).getScreenWidth() * 4) / 5, -2));
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                textView.setText(message);
                dialog.show();
            }
        });
    }

    public int getSavedTotal() {
        // Returns 0 when nothing has been stored yet.
        return this.prefs.getInt(StringDecoder.decode(new byte[]{}, 43), 0);
    }

    public void resetIfNewMonth() {
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        // Field 2 is Calendar.MONTH. The month now is compared with the month of the stored
        // timestamp.
        int month = instance.get(2);
        // With no stored timestamp the current time is used, so the first run never resets.
        instance.setTimeInMillis(this.prefs.getLong(StringDecoder.decode(new byte[]{}, 164), currentTimeMillis));
        if (month != instance.get(2)) {
            // Zeroes both the persisted counter and the in-memory total.
            this.prefs.edit().putInt(StringDecryptor.decrypt2(new byte[]{}, 199), 0).apply();
            this.monthlySpent = 0;
        }
    }
}
