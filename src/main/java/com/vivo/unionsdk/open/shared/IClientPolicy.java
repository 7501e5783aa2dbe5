/*
 * Creates SDK clients; ClientPolicyImpl's full client also seeds login state from the given
 * activities, while the degrade client needs only a context.
 */
package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/**
 * 创建 SDK 客户端：完整客户端与降级客户端
 */
public interface IClientPolicy {
    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int serviceVersion);

    ISdkClient createDegradeClient(Context context);
}
