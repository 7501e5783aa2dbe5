/*
 * Builds the in-process SDK clients: the full client after login state is initialized with the
 * recorded activities, and the degrade client with no setup.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.LoginStateManager;
import com.vivo.unionsdk.client.SdkAdapter;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * 本地的客户端：完整客户端 {@link VivoSdkClient}，降级客户端 {@link SdkAdapter}
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int serviceVersion) {
        // Login state must be seeded with the current activities before the client is created and
        // returned.
        LoginStateManager.getInstance().init(context, activities);
        return new VivoSdkClient();
    }

    @Override
    public ISdkClient createDegradeClient(Context context) {
        // The degrade path does no login state setup.
        return new SdkAdapter();
    }
}
