/*
 * Watches for connectivity changes and, on each one, refreshes the network type kept by
 * NetworkStateUtils before telling a NetworkListener. On API 23 and up it registers a
 * ConnectivityManager network callback; below that it registers a broadcast receiver on the stored
 * context. The type is also refreshed once during registration, so it is current before the first
 * event arrives. Only one callback or receiver is ever held per instance.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.NetworkStateUtils;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class NetworkChangeListener {
    private static final String tag = null;

    private BroadcastReceiver receiver;
    public Context context;
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetworkChangeListener(Context context) {
        this.context = context;
    }

    /**
     * Registers a network connectivity listener for connectivity status updates.
     * 
     * This method handles different Android API versions and sets up appropriate
     * network callback mechanisms:
     * - API 23+ (Android 6.0+): Uses NetworkCallback from ConnectivityManager
     * - API < 23: Uses a BroadcastReceiver
     * 
     * When network connectivity changes, the provided listener's onNetworkChanged()
     * method is called after updating the network type information.
     * 
     * @param listener The NetworkListener to notify when network connectivity changes
     * @return true if registration successful, false otherwise
     */
    public boolean register(final NetworkListener listener) {
        boolean registered = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The field is assigned before the system call, so once it is set, any later call
            // skips registration and returns false, even if that earlier attempt threw.
            if (this.networkCallback == null) {
                try {
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // Refreshing before notifying lets the listener read the updated
                            // network type; onLost follows the same order.
                            NetworkStateUtils.refreshNetworkType(NetworkChangeListener.this.context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkStateUtils.refreshNetworkType(NetworkChangeListener.this.context);
                            listener.onNetworkChanged();
                        }
                    };
                    NetworkStateUtils.refreshNetworkType(this.context);
                    ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(StringDecoder.decode(new byte[]{}, 253));
                    // From API 24 only the default network is tracked; on API 23 a request with
                    // default settings is used, so events can come from networks other than the
                    // default one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cm.registerDefaultNetworkCallback(this.networkCallback);
                    } else {
                        cm.registerNetworkCallback((new NetworkRequest.Builder()).build(), this.networkCallback);
                    }

                    registered = true;
                } catch (Throwable e) {
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 197), StringDecryptor.decrypt2(new byte[]{}, 208), e);
                    }
                    // On any failure the network type is marked as other and false is returned.
                    NetworkStateUtils.markOtherNetwork();
                }
            }
        } else if (this.receiver == null) {
            try {
                this.receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Uses the context handed to onReceive rather than the stored one.
                        NetworkStateUtils.refreshNetworkType(context);
                        listener.onNetworkChanged();
                    }
                };
                NetworkStateUtils.refreshNetworkType(this.context);
                this.context.registerReceiver(this.receiver, new IntentFilter(StringDecoder.decode(new byte[]{}, 212)));
                registered = true;
            } catch (Throwable e) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 251), StringDecryptor.decrypt2(new byte[]{}, 60), e);
                }
            }
        }

        // False when registration threw or a callback or receiver was already in place.
        return registered;
    }
}
