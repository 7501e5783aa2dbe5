package app.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Utility class for displaying toast messages.
 */
public class ToastUtils {

    /**
     * Shows a short toast message.
     *
     * @param context The application context or activity context.
     * @param message The message to be displayed in the toast.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
