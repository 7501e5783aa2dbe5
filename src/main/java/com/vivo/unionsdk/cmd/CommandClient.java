/*
 * Routes commands between the app and the plugin service. Outgoing commands go through the
 * connector held by PayCenter's installer; when that connector exists but has no bound service
 * yet, the command is handed to the connector itself. Incoming commands are turned into
 * OrderCallback or PayCallback by id and run with the application context stored by init.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.OrderCallback;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.plugin.PluginServiceConnector;
import com.vivo.unionsdk.utils.LOG;

/**
 * 与服务端之间的命令通道：经已连接的服务发送命令，接收服务端发回的命令
 */
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    private Context context;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private PluginServiceConnector connector() {
        PluginConnector connector = PayCenter.getInstance().getSignPayState();
        // Returns null both when no installer exists yet and when its connector is another
        // PluginConnector type.
        return connector instanceof PluginServiceConnector ? (PluginServiceConnector) connector : null;
    }

    public void sendCommandToServer(String what, BaseCommand command) {
        PluginServiceConnector connector = connector();
        if (connector == null) {
            LOG.w("CommandClient", "no service for " + command);
            return;
        }
        ExecuteServiceAIDL service = connector.getExecuteService();
        if (service == null) {
            // With no bound service, the command goes to the connector's own sendCommand instead
            // of being dropped.
            connector.sendCommand(command);
            return;
        }
        try {
            // Sends the key, the JSON argument and the caller's identifier together with the
            // constant 4771. A remote failure is logged and not retried.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), what, 4771);
        } catch (RemoteException e) {
            LOG.e("CommandClient", "send failed: " + command, e);
        }
    }

    public boolean checkApkAbility(String what) {
        PluginServiceConnector connector = connector();
        ExecuteServiceAIDL service = connector == null ? null : connector.getExecuteService();
        try {
            // Reports false when no service is bound or when the remote call throws.
            return service != null && service.checkApkAbility(what, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    public void onReceiveServerCommand(int commandId, String json, boolean fromServer) {
        Callback callback;
        if (commandId == 50202) {
            callback = new OrderCallback();
        } else if (commandId == 50203) {
            callback = new PayCallback();
        } else {
            LOG.w("CommandClient", "unknown command " + commandId);
            return;
        }
        try {
            // Malformed JSON is logged, and the command is dropped before doExec can run.
            callback.setParams(json);
        } catch (Exception e) {
            LOG.e("CommandClient", "bad params for " + commandId, e);
            return;
        }
        // context is still null here if init was never called.
        callback.doExec(context, fromServer);
    }
}
