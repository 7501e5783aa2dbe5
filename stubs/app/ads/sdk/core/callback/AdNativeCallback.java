package app.ads.sdk.core.callback;

/**
 * Stand-in for the third ad platform's callback that its ads are made with (see AdBaseController);
 * the callers give it no events to hear.
 */
public interface AdNativeCallback {
}
