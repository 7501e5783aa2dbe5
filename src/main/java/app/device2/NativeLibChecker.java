/*
 * Exposes the library helper's readiness flag as one boolean check.
 */
package app.device2;

import com.android.boot.LibUtil;

public final class NativeLibChecker {

    public static final NativeLibChecker instance = new NativeLibChecker();

    public final boolean isLibAvailable() {
        return LibUtil.instance.isReady();
    }
}
