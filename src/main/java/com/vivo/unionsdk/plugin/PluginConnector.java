/*
 * Base for connectors: subclasses implement startConnection, connect simply runs it, and
 * disconnect detaches the listener.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

/**
 * 与游戏中心插件服务的连接，结果经 {@link ConnectListener} 通知（0 为已连接）
 */
public abstract class PluginConnector {
    protected final Context context;
    protected final String packageName;
    protected final int appType;
    protected int orientation;
    protected ConnectListener connectListener;

    public PluginConnector(Context context, String packageName, int appType, ConnectListener connectListener) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.appType = appType;
        this.connectListener = connectListener;
        // Orientation is read from the context passed in, not from the application context, so an
        // Activity passed here gives its own current orientation.
        this.orientation = context.getResources().getConfiguration().orientation;
    }

    public void connect() {
        startConnection();
    }

    /**
     * 之后的连接结果不再通知监听器
     */
    public void disconnect() {
        // After this, subclasses must check connectListener for null before reporting a state.
        connectListener = null;
    }

    public abstract void startConnection();

    public interface ConnectListener {
        void onStateChanged(int state);
    }
}
