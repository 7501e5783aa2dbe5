package com.vivo.unionsdk.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.crypto.StringDecoder;
import standin.AccountPayService;

/**
 * The game side of the union SDK tests: an activity, the account and pay stand-in bound where the
 * SDK binds its service (a hidden component name, so its stand-in text), and the SDK initialised.
 */
public final class UnionHost {
    /**
     * setup() drives the activity through create, start and resume, so the SDK gets a live
     * activity.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final AccountPayService service = new AccountPayService();
    public boolean initFinished;

    public UnionHost() {
        // The service is registered before initSdk, so the SDK's bind during init finds it.
        bind(service);
        // The callback only sets initFinished; tests read it after settle().
        VivoUnionSDK.initSdk(activity, "app-1", Collections.singletonMap("passPrivacy", "true"), () -> initFinished = true);
        settle();
    }

    /** Binds the stand-in where the SDK binds its service. */
    public static void bind(AccountPayService service) {
        ComponentName component = new ComponentName(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 204));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, service);
    }

    /** Runs what the main thread has queued, delayed posts included. */
    public static void settle() {
        // Advances the virtual clock by one second; posts delayed longer than that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Settles until the condition holds, for results that come back from a worker thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 20 ms plus a settle. It returns without failing if the condition
        // never holds, leaving the assert to report.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
    }
}
