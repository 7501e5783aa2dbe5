package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Hands a dialog's dismiss on to a listener it holds weakly, so the dialog does not keep its owner. */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final WeakReference<T> listener;

    public DismissListenerWrapper(T listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the listener is collected the dismiss is dropped. The owner must keep its own
        // strong reference for as long as it wants the call.
        T target = listener.get();
        if (target != null) {
            target.onDismiss(dialog);
        }
    }
}
