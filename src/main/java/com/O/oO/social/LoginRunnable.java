/*
 * Deferred login posted by SocialManager.login(int): when run, it finds the agent of the stored
 * type and starts its login with a LoginCallback, or does nothing if no agent has that type.
 */
package com.O.oO.social;

import com.share.platform.PlatformSdk;

class LoginRunnable implements Runnable {
    public final int type;

    LoginRunnable(SocialManager manager, int type) {
        this.type = type;
    }

    public void run() {
        PlatformSdk agent = SocialManager.getInstance().getAgent(this.type);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
