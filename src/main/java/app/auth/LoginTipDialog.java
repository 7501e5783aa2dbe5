/*
 * A centered dialog with two clickable views that reports the user's choice through a Callback2
 * listener. Touches outside, the back key and touch events on the dialog itself are all ignored.
 * The dialog can close itself only through a click on view uee while a listener is set.
 */
package app.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.ex.xmtg.bfxtg.vivo.R;

import app.callbacks.Callback2;

public class LoginTipDialog extends Dialog implements View.OnClickListener {
    public Callback2 listener;

    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.vln);
    }

    public LoginTipDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        // Both views send their clicks to onClick below. The layout is set just above, so these
        // lookups must follow setContentView.
        findViewById(R.id.uff).setOnClickListener(this);
        findViewById(R.id.uee).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // A click on uff only calls onStop and leaves the dialog open. A click on uee calls
        // onStart and then dismisses. With no listener set, neither click does anything.
        if (v.getId() == R.id.uff) {
            if(listener != null)
                listener.onStop();
        } else if (v.getId() == R.id.uee) {
            if(listener != null) {
                listener.onStart();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
