package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The game's native side, which has no library here: a Robolectric shadow of AppActivity's native
 * callbacks that prints and keeps each call, as "Name: argument", in the order the engine gets them.
 */
@Implements(AppActivity.class)
public class NativeEngine extends ShadowActivity {

    /**
     * Static, so it outlives each test and is shared by every test in the JVM. A test that reads
     * it must clear it first, as PayAccountJobsTest does in its setup.
     */
    public static final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private static void receive(String callback, String s) {
        System.out.println("< " + callback + ": " + s);
        received.add(callback + ": " + s);
    }

    /** The next callback the engine gets, or null if none comes within five seconds. */
    public static String next() throws InterruptedException {
        // The timeout makes a callback that never comes give null and fail the assertion, instead
        // of hanging the run.
        return received.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Robolectric runs this in place of AppActivity's method of the same name and signature. Each
     * callback below keeps its own name in the recorded line.
     */
    @Implementation
    protected static void CDKeyCallBack(String s) {
        receive("CDKeyCallBack", s);
    }

    @Implementation
    protected static void VideoCallBack(String s) {
        receive("VideoCallBack", s);
    }

    @Implementation
    protected static void PayCheckCallBack(String s) {
        receive("PayCheckCallBack", s);
    }

    @Implementation
    protected static void LoginCallBack(String s) {
        receive("LoginCallBack", s);
    }

    @Implementation
    protected static void GetUserInfoCallBack(String s) {
        receive("GetUserInfoCallBack", s);
    }
}
