/*
 * Binds the host app to a remote plugin service over AIDL, registers callback binders with it, and
 * hands results arriving on those binders to PayCenter, PluginManager and CommandClient.
 * startConnection posts a bind attempt 100 ms later, and connectWithRetry launches a plugin
 * activity and makes up to three bind attempts before reporting state 3 to the ConnectListener.
 * When the service connects, server versions below 600 get the per-feature account and pay
 * callbacks, and later versions get one IClient plus a process-death binder. The connectionLost
 * flag, set on disconnect, decides whether a connect is a first connect (state 0) or a reconnect
 * that restores login state and sends the command stored by sendCommand.
 */
package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * Extends PluginConnector, which supplies the context, appType, orientation and connectListener
 * fields used throughout.
 */
public class PluginServiceConnector extends PluginConnector {

    /**
     * Proxy to the remote service; null until onServiceConnected sets it and again after
     * onServiceDisconnected.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * Compared against 600 to choose the registration form and against 620 by isVersionBelow620.
     */
    private int serverVersion = 0;
    private Handler mainHandler;
    /**
     * Set by onServiceDisconnected; the next successful onServiceConnected treats the connect as a
     * reconnect and then clears it.
     */
    private boolean connectionLost = false;
    /**
     * Stored by sendCommand and sent to the server only on a reconnect, after which it is cleared.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Keeps connectWithRetry from launching the activity again within one retry sequence; cleared
     * when the sequence ends.
     */
    private boolean launchedActivity = false;
    /**
     * Attempts made in the current connectWithRetry sequence; reset to 0 on success or after the
     * third failure.
     */
    private int retryCount;

    public PluginServiceConnector(Context context, String packageName, int appType, int serverVersion, ConnectListener connectListener) {
        super(context, packageName, appType, connectListener);
        this.serverVersion = serverVersion;
        // Binder callbacks arrive on binder threads, so most of their work is posted through this
        // main-looper handler.
        mainHandler = new Handler(context.getMainLooper());
    }

    public static IAccountCallBack getAccountCallBack(PluginServiceConnector connector) {
        return connector.accountCallBack;
    }

    public static boolean bindPlugin(PluginServiceConnector connector) {
        return connector.bindPluginService();
    }

    public static int getServerVersionOf(PluginServiceConnector connector) {
        return connector.serverVersion;
    }

    public static boolean isConnectionLost(PluginServiceConnector connector) {
        return connector.connectionLost;
    }

    public static BaseCommand getPendingCommand(PluginServiceConnector connector) {
        return connector.pendingCommand;
    }

    public static int getRetryCount(PluginServiceConnector connector) {
        return connector.retryCount;
    }

    public static Handler getMainHandler(PluginServiceConnector connector) {
        return connector.mainHandler;
    }

    public static void reconnect(PluginServiceConnector connector) {
        connector.connectWithRetry();
    }

    public static ExecuteServiceAIDL getExecuteServiceOf(PluginServiceConnector connector) {
        return connector.executeService;
    }

    public static IPayAndRechargeCallBack getPayCallBack(PluginServiceConnector connector) {
        return connector.payCallBack;
    }

    public static ISinglePayCallBack getSinglePayCallBack(PluginServiceConnector connector) {
        return connector.singlePayCallBack;
    }

    public static IClient getClientCallBack(PluginServiceConnector connector) {
        return connector.clientCallBack;
    }

    public static boolean isLaunchedActivity(PluginServiceConnector connector) {
        return connector.launchedActivity;
    }

    /**
     * Returns the value it stored, not the previous one.
     */
    public static boolean setConnectionLost(PluginServiceConnector connector, boolean connectionLost) {
        connector.connectionLost = connectionLost;
        return connectionLost;
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; true means only that the bind request was
     * accepted, and the actual connection arrives later in serviceConnection.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 31));
        intent.setPackage(StringDecryptor.decode(new byte[]{}, 154));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 204)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity; on any
     * exception the failure is only logged and launchedActivity stays false.
     */
    private void launchPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecryptor.decode(new byte[]{}, 189), StringDecryptor.decode(new byte[]{}, 38)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launchedActivity = true;
        } catch (Exception e) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 204), StringDecryptor.decode(new byte[]{}, 224));
        }
    }

    /**
     * Trace with every bind failing: retryCount goes 1, 2, 3 through two recursive calls, the
     * activity is launched only on the first, and at 3 both fields reset and state 3 is reported.
     * If the launch itself threw, launchedActivity stays false and each attempt tries the launch
     * again.
     */
    private void connectWithRetry() {
        if (!launchedActivity) {
            launchPluginActivity();
        }

        retryCount++;

        // Resetting on success makes the next sequence start with a fresh activity launch and
        // count.
        if (bindPluginService()) {
            launchedActivity = false;
            retryCount = 0;
        } else {
            if (retryCount < 3) {
                connectWithRetry();
            } else {
                launchedActivity = false;
                retryCount = 0;
                if (connectListener != null) {
                    connectListener.onStateChanged(3);
                }
            }
        }
    }

    public boolean isVersionBelow620() {
        return serverVersion < 620;
    }

    @Override
    public void startConnection() {
        // Sets the log prefix before any logging in this connector.
        LOG.init(LOG.LopPrefix.SDKTOAPK);

        // When the Helpers device check returns false the activity is launched up front; otherwise
        // it is launched only from connectWithRetry.
        if (!Helpers.isVivoMobile()) {
            launchPluginActivity();
        }

        // Delay connection setup by 100ms
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This direct bind is not counted in retryCount, so after it fails
                // connectWithRetry can still make three more attempts.
                boolean connected = bindPlugin(PluginServiceConnector.this);
                String connectedLog = StringDecryptor.decode(new byte[]{}, 241) + getServerVersionOf(PluginServiceConnector.this) + StringDecryptor.decode(new byte[]{}, 11) + connected;
                LOG.i(StringDecryptor.decode(new byte[]{}, 218), connectedLog);

                if (!connected && getRetryCount(PluginServiceConnector.this) < 3) {
                    reconnect(PluginServiceConnector.this);
                }
            }
        }, 100L);
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    public boolean isVersionBelow600() {
        return serverVersion < 600;
    }

    public static ExecuteServiceAIDL setExecuteService(PluginServiceConnector connector, 
                                                        ExecuteServiceAIDL executeService) {
        connector.executeService = executeService;
        return executeService;
    }

    /**
     * The command is held until the next onServiceConnected sees connectionLost set; a second call
     * before then replaces the first.
     */
    public void sendCommand(BaseCommand command) {
        String pendingCommandLog = StringDecryptor.decode(new byte[]{}, 254) + command;
        LOG.i(StringDecryptor.decode(new byte[]{}, 40), pendingCommandLog);
        pendingCommand = command;
        connectWithRetry();
    }

    /**
     * The orientation is kept in the inherited field so a later onServiceConnected registers with
     * the same value; any exception from the immediate registration is logged and swallowed.
     */
    public void registerClient(int orientation) {
        try {
            this.orientation = orientation;
            executeService.registerClient(clientCallBack, context.getPackageName(), appType, this.orientation, 4771);
        } catch (Exception e) {
            String registerErrorLog = StringDecoder.decode(new byte[]{}, 227) + e;
            LOG.e(StringDecryptor.decode(new byte[]{}, 192), registerErrorLog);
        }
    }

    /**
     * Android delivers these ServiceConnection callbacks on the main thread, so they touch fields
     * without posting to mainHandler.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // Below 600 the orientation comes from the current configuration; from 600 on it
                // is the stored orientation field set by registerClient.
                if (getServerVersionOf(PluginServiceConnector.this) < 600) {
                    executeService.registerCallBack(context.getPackageName(), 
                        getAccountCallBack(PluginServiceConnector.this), 
                        getPayCallBack(PluginServiceConnector.this),
                        context.getResources().getConfiguration().orientation,
                        getSinglePayCallBack(PluginServiceConnector.this));
                } else {
                    executeService.registerClient(getClientCallBack(PluginServiceConnector.this), 
                        context.getPackageName(), appType, orientation, 4771);
                    
                    // A new empty Binder is sent with the package name; it carries no methods of
                    // its own.
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // Returning here skips the connectionLost reset below, so a later successful
                // connect still sees the flag as it was.
                String connectFailLog = StringDecryptor.decode(new byte[]{}, 188) + isLaunchedActivity(PluginServiceConnector.this) + StringDecoder.decode(new byte[]{}, 213) + getRetryCount(PluginServiceConnector.this);
                LOG.e(StringDecryptor.decode(new byte[]{}, 137), connectFailLog);
                // Starts a fresh retry sequence; the binding just made is left in place.
                reconnect(PluginServiceConnector.this);
                e.printStackTrace();
                return;
            }
            
            String connectStatusLog = StringDecoder.decode(new byte[]{}, 71) + isConnectionLost(PluginServiceConnector.this);
            LOG.i(StringDecoder.decode(new byte[]{}, 160), connectStatusLog);

            // A first connect only reports state 0, while a reconnect sends the reconnect notice,
            // then the restored login state, then the pending command, in that order.
            if (!isConnectionLost(PluginServiceConnector.this)) {
                connectListener.onStateChanged(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), 
                    new ClientReconnectRemoteCommand());

                // Login state is restored only when PluginManager holds an entry for this package.
                PluginInfo pluginInfo = PluginManager.getInstance().findByPackage(context.getPackageName());
                if (pluginInfo != null) {
                    String loginStateLog = StringDecryptor.decode(new byte[]{}, 27) + pluginInfo.toString();
                    LOG.d(StringDecoder.decode(new byte[]{}, 184), loginStateLog);

                    RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
                    restoreCommand.setCommandPrams(pluginInfo);

                    // If the parent lookup fails, the restore command is still sent without parent
                    // data.
                    if (pluginInfo.hasParent()) {
                        PluginInfo parentPlugin = PluginManager.getInstance().findByName(pluginInfo.getParentKey());
                        if (parentPlugin != null) {
                            String parentLoginLog = StringDecoder.decode(new byte[]{}, 3) + parentPlugin.toString();
                            LOG.d(StringDecoder.decode(new byte[]{}, 198), parentLoginLog);
                            restoreCommand.addParentParam(parentPlugin);
                        }
                    }

                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCommand);
                }

                // Without a connection loss, a pending command is not sent here and stays stored.
                if (getPendingCommand(PluginServiceConnector.this) != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), 
                        getPendingCommand(PluginServiceConnector.this));
                    pendingCommand = null;
                }
            }
            // Reached on every path that got past registration, including the first connect.
            setConnectionLost(PluginServiceConnector.this, false);
        }

        
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The binding stays registered, so the system may call onServiceConnected again, which
            // then takes the reconnect branch because of the flag set here.
            String disconnectLog = StringDecoder.decode(new byte[]{}, 71) + componentName;
            LOG.i(StringDecryptor.decode(new byte[]{}, 73), disconnectLog);
            executeService = null;
            connectionLost = true;
            // Called after the proxy is cleared, so the check runs with no service attached.
            PayCenter.getInstance().checkPendingOrders();
        }
    };

    /**
     * Registered only for server versions 600 and above; unlike the other callbacks it calls
     * CommandClient directly on the binder thread, passing true as the third argument.
     */
    private IClient clientCallBack = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String commandJson) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, commandJson, true);
        }
    };

    /**
     * Registered only for server versions below 600 via registerCallBack.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String tag, String name, String status) {
            LOG.i(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 150));
            final PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setPluginTag(tag);
            // The second parameter is stored as the plugin status and the third as the plugin
            // name.
            pluginInfo.setPluginStatus(name);
            pluginInfo.setPluginName(status);
            // Registration in PluginManager runs before PayCenter.login, on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginManager.getInstance().register(context.getPackageName(), 
                        pluginInfo, null);
                    PayCenter.getInstance().login(pluginInfo);
                }
            });
        }

        @Override
        public void updateCancel() {
            // Both updateCancel and loginCancel end in PayCenter.logout, each passing its own
            // reason string.
            LOG.i(StringDecoder.decode(new byte[]{}, 245), StringDecryptor.decode(new byte[]{}, 7));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PayCenter.getInstance().logout(StringDecryptor.decode(new byte[]{}, 86));
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecryptor.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 208));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PayCenter.getInstance().logout(StringDecoder.decode(new byte[]{}, 119));
                }
            });
        }
    };

    /**
     * Registered only for server versions below 600; extraInfo and serialNumber do not reach
     * PayCenter.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String message, String extraInfo, String serialNumber) {
            String payResultLog = StringDecryptor.decode(new byte[]{}, 118) + transNo + StringDecoder.decode(new byte[]{}, 80) + message;
            LOG.i(StringDecoder.decode(new byte[]{}, 226), payResultLog);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResult = new OrderResultInfo.Builder().transNo(transNo).build();
                    // Three outcomes: success, a failure whose message equals the fixed string
                    // (the overload with two booleans), and any other failure, which passes the
                    // message on.
                    if (success) {
                        PayCenter.getInstance().notifyPayResult(orderResult, false);
                    } else if (StringDecoder.decode(new byte[]{}, 220).equals(message)) {
                        PayCenter.getInstance().notifyPayResult(orderResult, false, false);
                    } else {
                        PayCenter.getInstance().notifyPayResult(orderResult, message, false);
                    }
                }
            });
        }

        // Only success and message reach PayCenter, and the order argument is null because no
        // transaction number is taken from this callback.
        @Override
        public void rechargeResult(final String message2, final boolean success, final String message, String info, String serial) {
            String rechargeLog = StringDecryptor.decode(new byte[]{}, 135) + message;
            LOG.i(StringDecoder.decode(new byte[]{}, 227), rechargeLog);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        PayCenter.getInstance().notifyPayResult((OrderResultInfo) null, false);
                    } else if (StringDecryptor.decode(new byte[]{}, 176).equals(message)) {
                        PayCenter.getInstance().notifyPayResult(null, false, false);
                    } else {
                        PayCenter.getInstance().notifyPayResult(null, message, false);
                    }
                }
            });
        }
    };

    /**
     * Registered alongside the other callbacks for server versions below 600.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String message, String info, String serial) {
            String payResultLog = StringDecoder.decode(new byte[]{}, 245) + transNo + StringDecryptor.decode(new byte[]{}, 120) + message;
            LOG.i(StringDecoder.decode(new byte[]{}, 122), payResultLog);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An OrderResultInfo holding only the transaction number is built for every
                    // outcome.
                    OrderResultInfo orderResult = new OrderResultInfo.Builder().transNo(transNo).build();
                    // Same three-way split as the pay-and-recharge callback, compared against its
                    // own fixed string.
                    if (success) {
                        PayCenter.getInstance().notifyPayResult(orderResult, false);
                    } else if (StringDecryptor.decode(new byte[]{}, 144).equals(message)) {
                        PayCenter.getInstance().notifyPayResult(orderResult, false, false);
                    } else {
                        PayCenter.getInstance().notifyPayResult(orderResult, message, false);
                    }
                }
            });
        }
    };
}
