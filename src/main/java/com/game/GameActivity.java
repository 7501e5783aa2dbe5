/*
 * Each lifecycle call runs the superclass first, then the dispatcher that drives this activity's
 * Lifecycle. For new intents, activity results and destruction, it also walks
 * GameApplication.moduleServices, which the application filled in attachBaseContext before any
 * activity existed. Only services that implement LifecycleCallbacks get the intent and result
 * calls, while every service gets the destroy call.
 */
package com.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.inapp.IInApp;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.cdkey.dialog.LifecycleDispatcher;
import app.registry.components.lifecycle.LifecycleCallbacks;
import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * The game's base activity, on top of the engine's: it hands its lifecycle to LifecycleDispatcher
 * (which hands it on to the registered services, through SdkLauncher, and reads the deep link the
 * app is opened with), and its destruction, results and new intents to the services.
 */
public class GameActivity extends Cocos2dxActivity implements LifecycleOwner, IInApp {

    /**
     * Built as a field, so getLifecycle can return it from construction onward, before onCreate
     * runs.
     */
    private final LifecycleDispatcher dispatcher = new LifecycleDispatcher(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return dispatcher.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's onCreate runs first, so the dispatcher's create handling sees an activity
        // that is already set up.
        super.onCreate(savedInstanceState);
        dispatcher.handleCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatcher.handleStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.handleResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatcher.handlePause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatcher.handleStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatcher.handleNewIntent(this, intent);
        // Services are told after the dispatcher, in the order the registries were gathered.
        for (ModuleService service : GameApplication.moduleServices) {
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onNewIntent(intent);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        dispatcher.handleFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher.handleActivityResult(this, requestCode, resultCode, data);
        for (ModuleService service : GameApplication.moduleServices) {
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Services hear of destruction only after the engine and the dispatcher have handled it.
        super.onDestroy();
        dispatcher.handleDestroy();
        for (ModuleService service : GameApplication.moduleServices) {
            // Unlike intents and results, destruction goes to every ModuleService, not only to
            // those implementing LifecycleCallbacks.
            service.onActivityDestroy(this);
        }
    }
}
