package app.registry.components.callbacks;

/**
 * The account login's outcome: signed in (open id, user name, token as the account service gives
 * them), logged out with a code, or cancelled.
 */
public interface LoginCallback {

    void onSuccess(String openId, String userName, String token);

    /**
     * code comes only with a logout; a cancel carries none.
     */
    void onLogout(int code);

    void onCancel();
}
