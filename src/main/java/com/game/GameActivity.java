package com.game;

import android.content.Intent;
import android.os.Bundle;

import com.android.hgj.inapp.IInApp;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.registry.components.lifecycle.LifecycleCallbacks;
import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * The game's base activity, on top of the engine's: it hands the registered services the
 * activity's lifecycle (and, to those that take them, its results and new intents).
 */
public class GameActivity extends Cocos2dxActivity implements IInApp {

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ModuleService service : GameApplication.moduleServices) {
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ModuleService service : GameApplication.moduleServices) {
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onNewIntent(intent);
            }
        }
    }
}
