/*
 * In attachBaseContext it gathers every service instance from the four component stores into two
 * static lists, one for ModuleService and one for AsyncModule, and gives each module service the
 * base context. In onCreate it sets up MMKV, then runs each module service's create, preload and
 * init, followed by each async module's create and init. GameActivity walks the same
 * moduleServices list.
 */
package com.game;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.evvalin.ServiceRegistry;
import com.jalnobex.AnalyticsServiceRegistry;
import com.zenrodex.AsyncModuleRegistry;

import java.util.ArrayList;
import java.util.List;

import app.core.bridge.AppBridge;
import app.core.common.lib.components.service.AsyncModule;
import app.registry.components.ComponentStore;
import app.registry.components.PayServiceRegistry;
import app.util2.MmkvStore;
import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * The game's application: it reads the service registries and hands the services the
 * application's lifecycle; GameActivity hands them the activity's. It also gives WorkManager (which
 * runs the downloads) its configuration when first used.
 */
public class GameApplication extends Application implements Configuration.Provider {

    /**
     * The order of this array is the order in which services are gathered and therefore notified.
     */
    private static final ComponentStore[] registries = {new AsyncModuleRegistry(), new AnalyticsServiceRegistry(),
            new PayServiceRegistry(), new ServiceRegistry()};

    public static final List<ModuleService> moduleServices = new ArrayList<>();
    private static final List<AsyncModule> asyncModules = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppBridge.getInstance().init(this);
        // The lists are cleared before refilling, so they never hold an instance twice if attach
        // runs again in this process.
        moduleServices.clear();
        asyncModules.clear();
        for (ComponentStore registry : registries) {
            for (SparseArray<Object> slots : registry.getScopedInstances().values()) {
                for (int i = 0; i < slots.size(); i++) {
                    Object service = slots.valueAt(i);
                    // An object implementing both interfaces lands in both lists. Objects
                    // implementing neither are skipped.
                    if (service instanceof ModuleService) moduleServices.add((ModuleService) service);
                    if (service instanceof AsyncModule) asyncModules.add((AsyncModule) service);
                }
            }
        }
        for (ModuleService service : moduleServices) {
            service.onAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV is ready before any service's onApplicationCreate, so each service may use it from
        // its first callback here.
        MmkvStore.init(this);
        for (ModuleService service : moduleServices) {
            service.onApplicationCreate(this);
            // Each service gets all three calls in turn before the next service starts.
            service.preload();
            service.init(this);
        }
        // Async modules start only after every module service has run its init.
        for (AsyncModule module : asyncModules) {
            module.onAppCreate(this);
            module.init(this);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // work runs in the app's main process, named as its package
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
