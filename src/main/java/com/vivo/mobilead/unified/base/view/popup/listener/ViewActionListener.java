package com.vivo.mobilead.unified.base.view.popup.listener;

import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.view.popup.data.ViewActionData;

/** Told each action taken on a popup: 501 close, 502 go on, 503 the ad's click, 504 close asked, 505 reward click. */
public interface ViewActionListener {
    /**
     * Called once per action; actionType is one of the codes listed above.
     */
    void onAction(int actionType, ViewActionData data, ApiEndpoints.ClickSource source);
}
