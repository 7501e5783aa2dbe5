package app.sdk.core.ads.open.listener;

/**
 * Stand-in for the third ad platform's SDK class that the SDK's environment check asks for its
 * product (the platform is not in this build): it names none.
 */
public class AdOpenListener {

    public static String getProduct() {
        return "";
    }
}
