package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdRequest;

/** Told a click on the popup that asks the user to stay (503/505 the ad, 504 close). */
public interface InteractiveRetainClickListener {
    void onRetainClick(AdRequest adRequest, int action);
}
