package app.ads.sdk.core.spec;

/** Stand-in for the third ad platform's ad size (see AdBaseController); the callers set none. */
public class AdSpec {
}
