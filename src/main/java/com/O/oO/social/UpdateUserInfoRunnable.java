/*
 * Deferred user-info update posted by SocialManager.updateUserInfo(int, int). It finds the agent
 * of the stored type and calls the one-argument update with UpdateUserInfoCallback when option is
 * 0; any other option is passed along with UpdateUserInfoAltCallback.
 */
package com.O.oO.social;

import com.share.platform.PlatformSdk;

class UpdateUserInfoRunnable implements Runnable {
    public final int agentType;
    public final int option;

    UpdateUserInfoRunnable(SocialManager manager, int agentType, int option) {
        this.agentType = agentType;
        this.option = option;
    }

    public void run() {
        PlatformSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            int value = this.option;
            if (value == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoAltCallback(this), value);
            }
        }
    }
}
