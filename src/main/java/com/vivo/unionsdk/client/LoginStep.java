/*
 * Wraps a LoginTask so that it can be handed to LoginUiTask as one step.
 */
package com.vivo.unionsdk.client;

/**
 * 登录流程中打开登录页的一步
 */
public class LoginStep {
    public final LoginTask loginTask;

    public LoginStep(LoginTask loginTask) {
        this.loginTask = loginTask;
    }
}
