package com.game;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.sdk.common.base.context.ContextHolder;

/**
 * The game's base activity, on top of the engine's: it makes the application context reachable
 * before the engine and the SDKs start.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ContextHolder.getInstance().setContext(this);
        super.onCreate(savedInstanceState);
    }
}
