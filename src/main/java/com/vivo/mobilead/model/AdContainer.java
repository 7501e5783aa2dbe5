package com.vivo.mobilead.model;

/** The view an ad's template was built into, which the listener registry keeps under the ad's key. */
public class AdContainer {
}
