package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Hands a dialog's show on to a listener it holds weakly, so the dialog does not keep its owner. */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> listener;

    public ShowListenerWrapper(T listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Once the listener is collected the show is dropped. The owner must keep a strong
        // reference meanwhile.
        T target = listener.get();
        if (target != null) {
            target.onShow(dialog);
        }
    }
}
