package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.GestureConfig;

/** The ad's gesture settings (GestureConfig) as a view's touch and shake read them, made for that view's context. */
public class ShakeManager extends GestureConfig {

    public ShakeManager(Context context) {
    }
}
