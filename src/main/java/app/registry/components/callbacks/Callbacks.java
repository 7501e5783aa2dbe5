package app.registry.components.callbacks;

/**
 * A LoginCallback under the caller's own names: a sign-in is onCompleted, a logout onFailed and a
 * cancelled login onSuccess (the login is still to be done).
 */
public interface Callbacks extends LoginCallback {

    /**
     * Gets the logout's code.
     */
    void onFailed(int code);

    /**
     * Not the sign-in: this no-argument onSuccess is the cancelled login.
     */
    void onSuccess();

    void onCompleted(String openId, String userName, String token);

    @Override
    default void onSuccess(String openId, String userName, String token) {
        onCompleted(openId, userName, token);
    }

    @Override
    default void onLogout(int code) {
        onFailed(code);
    }

    @Override
    default void onCancel() {
        onSuccess();
    }
}
