package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ex.xmtg.bfxtg.vivo.R;
import com.cyvelin.EventTracker;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.PrefsStore;

public class ExitDialog extends Dialog {

    public ExitDialog(@NonNull final Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.nyv, null);
        View exitView = rootView.findViewById(R.id.xkj);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.setBoolean(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 62), true);
                EventTracker.trackEventWithDeviceInfo(StringDecryptor.decrypt(new byte[]{}, 72));
                ExitDialog.this.dismiss();
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

}
