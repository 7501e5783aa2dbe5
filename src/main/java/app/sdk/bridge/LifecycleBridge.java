/*
 * Registered as a service implementation, it relays every call to the social manager singleton,
 * which holds all state across initialisation and activity callbacks.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.O.oO.social.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.common.registry.components.LifecycleService;

/**
 * 将初始化与 Activity 生命周期事件转发给 SDK 管理器实例。
 */
@ServiceImpl
public class LifecycleBridge implements LifecycleService {

    @Override
    public void init(Context app) {
        // The Context given to init is not passed on; the manager's init takes no arguments.
        SocialManager.getInstance().init();
    }

    @Override
    public void ensureInstance() {
        // Calls getInstance only for its effect; the returned instance is discarded.
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity a) {
        SocialManager.getInstance().activityOnCreate(a);
    }

    @Override
    public void onActivityResume(Activity a) {
        SocialManager.getInstance().activityOnResume(a);
    }

    @Override
    public void onActivityPause(Activity a) {
        SocialManager.getInstance().activityOnPause(a);
    }
}
