/*
 * Called when the network changes.
 */
package com.vivo.httpdns.network;

public interface NetworkListener {

    void onNetworkChanged();
}
