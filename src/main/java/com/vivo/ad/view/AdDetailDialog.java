/*
 * A plain text dialog about the ad's app. show(type) fills a TextView from the ad's end card: type
 * 0 gives its description, 1 one permission title per line, and any other value the app name and
 * version. It then hooks the listener's dismiss to the dialog's dismissal, calls its onShow, and
 * shows the dialog.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.Permission;

/** The app's details an ad's privacy bar opens: its description (0), its permissions (1) or its name and version (2). */
public class AdDetailDialog extends Dialog {
    private final AdItem adItem;
    private final String source;
    private DetailDialogListener listener;

    public interface DetailDialogListener {
        void dismiss();

        void onShow();
    }

    public AdDetailDialog(Context context, AdItem adItem, String source) {
        super(context);
        this.adItem = adItem;
        this.source = source;
    }

    public void setListener(DetailDialogListener listener) {
        this.listener = listener;
    }

    public void show(int type) {
        // May be null; every branch checks it, so with no end card the text stays empty.
        AdItem3 app = adItem.getEndCard();
        StringBuilder text = new StringBuilder();
        if (app != null && type == 0) {
            text.append(app.getDescription());
        } else if (app != null && type == 1) {
            for (Permission permission : app.getPermissions()) {
                text.append(permission.getTitle()).append('\n');
            }
        } else if (app != null) {
            // Any type other than 0 or 1 lands here, for example 2 or 5: the name, a space, then
            // the version.
            text.append(app.getAppName()).append(' ').append(app.getVersion());
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        setContentView(view);
        // With no listener set, no one is told of the show or the dismissal.
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            });
            // Called before show(), so the listener hears of it before the dialog appears.
            listener.onShow();
        }
        // Dialog's own show() with no argument, not this method.
        show();
    }
}
