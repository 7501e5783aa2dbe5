package com.lanrotix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's native side of AnalyticsBridge, which has no library here: SpxWSEY, the call that
 * starts the bridge, only prints. Every test and the start get it (robolectric.properties).
 */
@Implements(AnalyticsBridge.class)
public class NativeAnalyticsBridge {

    /**
     * This replaces the native SpxWSEY, so the bridge starts without its library. The printed line
     * shows that the call happened.
     */
    @Implementation
    protected static void SpxWSEY() {
        System.out.println("< AnalyticsBridge.SpxWSEY");
    }
}
