package com.vivo.mobilead.config.sdk;

/** The SDK's version code, sent with each ad request (the tree names no number: this build's is 1). */
public class SdkVersion {
    /**
     * A boxed Integer is not a compile-time constant, so callers read it at run time rather than
     * inlining it.
     */
    public static final Integer value = 1;
}
