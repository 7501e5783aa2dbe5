/*
 * Deferred login posted by SocialManager.login(int, int). The agent type picks the registered
 * PlatformSdk, and the login type is passed to that agent's login along with a
 * LoginWithTypeCallback; an unmatched agent type means nothing happens.
 */
package com.O.oO.social;

import com.share.platform.PlatformSdk;

class LoginWithTypeRunnable implements Runnable {
    public final int agentType;
    public final int loginType;

    LoginWithTypeRunnable(SocialManager manager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    public void run() {
        PlatformSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
