/*
 * Receives each new state of the login state machine as an int.
 */
package com.vivo.unionsdk.account.state;

/**
 * 登录状态机的状态变化监听
 */
public interface ActivityListener {
    void onStateChanged(int state);
}
