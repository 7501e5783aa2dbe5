/*
 * Keeps one persisted boolean recording whether the user accepted an agreement, stored in
 * SharedPreferences through a weakly held application context. requestConsent either reports
 * granted at once, or stores the listener on the singleton and starts AgreementDialogActivity with
 * the theme as an extra.
 */
package app.sdk.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.ralmevio.AgreementDialogActivity;

import java.lang.ref.WeakReference;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ConsentManager {

    /**
     * Created lazily by getInstance; the first context passed is kept and later ones are ignored.
     */
    public static ConsentManager instance;

    /**
     * Holds the application context, not the activity. When it is cleared, the methods below write
     * nothing, and isAgreed reports false.
     */
    public WeakReference<Context> contextRef;
    public ConsentListener resultListener;

    public ConsentManager(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void requestConsent(@NonNull Activity activity, int theme, @NonNull ConsentListener listener) {
        if (!ConsentManager.getInstance(activity).isAgreed()) {
            // Only one listener is kept, so a second request replaces the first one's listener.
            ConsentManager.getInstance(activity).resultListener = listener;
            Intent intent = new Intent(activity, AgreementDialogActivity.class);
            intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 143), theme);
            activity.startActivity(intent);
        } else {
            listener.onGranted();
        }
    }



    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public void markAgreed() {
        if (this.contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecryptor.decrypt2(new byte[]{}, 105), 0).edit();
            editor.putBoolean(StringDecryptor.decrypt2(new byte[]{}, 38), true);
            // commit applies the change before returning, so a following isAgreed call sees the
            // new value.
            editor.commit();
        }
    }



    public void clearAgreed() {
        if (this.contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecryptor.decrypt2(new byte[]{}, 105), 0).edit();
            editor.putBoolean(StringDecryptor.decrypt2(new byte[]{}, 38), false);
            editor.commit();
        }
    }


    public boolean isAgreed() {
        boolean agreed = false;
        if (this.contextRef.get() != null) {
            // Defaults to false when the key has never been written.
            agreed = this.contextRef.get().getSharedPreferences(StringDecryptor.decrypt2(new byte[]{}, 105), 0).getBoolean(StringDecryptor.decrypt2(new byte[]{}, 38), false);
        }
        return agreed;
    }
}
