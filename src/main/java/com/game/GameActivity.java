package com.game;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * The game's base activity, on top of the engine's: it hands the registered services the
 * activity's lifecycle.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ModuleService service : GameApplication.moduleServices) {
            service.onActivityCreate(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ModuleService service : GameApplication.moduleServices) {
            service.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ModuleService service : GameApplication.moduleServices) {
            service.onActivityPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ModuleService service : GameApplication.moduleServices) {
            service.onActivityDestroy(this);
        }
    }
}
