/*
 * Builds a popup dialog whose buttons come from the subclass's addButtons. Each button records
 * where it was touched, dismisses the dialog and passes its action type and that place to the
 * action listener. The dismiss and show listeners must be set before show, since show hands them
 * to the dialog it builds.
 */
package com.vivo.mobilead.unified.base.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.view.popup.data.ViewActionData;
import com.vivo.mobilead.unified.base.view.popup.listener.ViewActionListener;

/**
 * A popup over an ad (a dialog) whose buttons each tell the action listener their action, with the tap's place,
 * and close it. Subclasses add their buttons in {@link #addButtons}.
 */
public abstract class AdViewController<T> {
    protected final Context context;
    /**
     * Set through setAd and read by subclasses when addButtons builds the button texts, so it must
     * be set before show.
     */
    protected T ad;
    private ViewActionListener actionListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private Dialog dialog;

    public AdViewController(Context context) {
        this.context = context;
    }

    public void setAd(T ad) {
        this.ad = ad;
    }

    public void setActionListener(ViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Each call builds a new layout and dialog, so listeners set after show do not reach the
     * current dialog.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButtons(layout);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(showListener);
        dialog.show();
    }

    public boolean isShowing() {
        // False before the first show.
        return dialog != null && dialog.isShowing();
    }

    protected abstract void addButtons(LinearLayout layout);

    /** A button that closes the popup and tells its action. */
    protected Button addButton(LinearLayout layout, String text, final int actionType) {
        final Button button = new Button(context);
        button.setText(text);
        // Shared by the touch and click listeners; it is an array so the anonymous classes can
        // write to it.
        final int[] place = new int[2];
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Overwritten on every touch event, so at click time it holds the ACTION_UP place.
                place[0] = (int) event.getX();
                place[1] = (int) event.getY();
                // Returning false leaves the event to the button, so its click still fires.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the action is reported, so the dismiss listener runs
                // first.
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.onAction(actionType, new ViewActionData(place[0], place[1]), ApiEndpoints.ClickSource.CLICK);
                }
            }
        });
        layout.addView(button);
        return button;
    }
}
