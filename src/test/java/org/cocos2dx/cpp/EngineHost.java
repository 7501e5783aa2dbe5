package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;
import com.peldanex.WebViewActivity;

import com.vivo.httpdns.http.HttpRequest;
import com.vivo.mobilead.AdSdkHost;
import com.vivo.unionsdk.open.UnionHost;

import dnsserver.DnsServer;
import gameserver.GameServer;

import app.notify.NotificationHelper;
import app.update.download.ProgressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.AccountPayService;

/**
 * The start: launches AppActivity on Robolectric, then plays the engine, making each call named in the
 * system property "engine.calls" (one a line: a static method of AppActivity and its arguments,
 * "key=value,key=value" for a HashMap), and prints what each returns, every native callback, and
 * the screens, dialogs, toasts, notifications and vibration each call makes.
 * The game's server is the stand-in gameserver.GameServer on loopback, which prints each exchange;
 * it answers with what stubs/gameserver/published.json puts up (the remote config among it). The
 * game center's account and pay service is the stand-in standin.AccountPayService, the HttpDNS server
 * the stand-in dnsserver.DnsServer (the setting httpdns.server points the app's start at it). The host
 * gives the ad SDK the device (AdSdkHost); a line "@network wifi|mobile|none" or "@battery <status>
 * <level>" sets the device's state for the calls after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class EngineHost {

    /**
     * These are static because the helpers are static, and all calls run in the one test.
     */
    private static ActivityController<AppActivity> game;
    /**
     * Counts and the set of what has already been printed, so each call prints only what is new.
     * getAllNotifications returns earlier notifications too.
     */
    private static int dialogsShown;
    private static int toastsShown;
    private static final Set<Notification> notificationsShown = new HashSet<>();

    private static DnsServer dnsServer;

    /** Before the app starts: the HttpDNS server its start fetches the config from. */
    @BeforeClass
    public static void startDnsServer() throws Exception {
        dnsServer = new DnsServer();
        // @BeforeClass runs before Robolectric builds the app, so the setting is in place when its
        // start reads it.
        System.setProperty(HttpRequest.SERVER_SETTING, dnsServer.address());
    }

    @Test
    public void run() throws Exception {
        GameServer gameServer = new GameServer();
        File published = new File("stubs/gameserver/published.json");
        // The file is optional; without it the server publishes nothing.
        if (published.exists()) {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(published.toPath()), "UTF-8"));
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                gameServer.published.put(name, data.get(name));
            }
        }
        // This is bound before setup() so the activity's start finds the service.
        UnionHost.bind(new AccountPayService());
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // This is set after setup(), so only calls made from here on use the loopback game server.
        AppActivity.setGameSystemUrl(gameServer.url());
        System.out.println("AppActivity started, its game server (stand-in) at " + gameServer.url());
        // "{loopback}" in a call is this machine's web server, which serves /page.html and /game.apk
        LoopbackServer server = new LoopbackServer();
        server.pages.put("/page.html", "<html><body>A page</body></html>".getBytes());
        server.pages.put("/game.apk", new byte[64 * 1024]);
        EventBus.getDefault().register(this);
        // NotificationHelper looks its service up by a hidden name: the host gives it the service
        Context app = RuntimeEnvironment.getApplication();
        NotificationHelper.getInstance(app).notificationManager = app.getSystemService(NotificationManager.class);
        AdSdkHost.start(game.get().getApplication());
        for (String call : System.getProperty("engine.calls", "").split("\n")) {
            if (!call.trim().isEmpty()) {
                // The placeholder is replaced before splitting; url("") is the server's base
                // address.
                call = call.trim().replace("{loopback}", server.url(""));
                // A "@network" line needs one word after it and "@battery" two integers; a missing
                // one throws and ends the run.
                String[] host = call.split("\\s+");
                if (host[0].equals("@network")) {
                    AdSdkHost.network(app, host[1]);
                    System.out.println("# network: " + host[1]);
                    continue;
                } else if (host[0].equals("@battery")) {
                    AdSdkHost.battery(app, Integer.parseInt(host[1]), Integer.parseInt(host[2]));
                    System.out.println("# battery: status " + host[1] + ", level " + host[2]);
                    continue;
                }
                System.out.println("> " + call);
                // Arguments are split on whitespace, so none can contain a space.
                System.out.println("= " + call(call.split("\\s+")));
                // Queued work runs first, then started screens are opened, server exchanges
                // awaited, and only then dialogs and the rest printed.
                settle();
                showStarted();
                awaitServer(gameServer);
                showShown(app);
            }
        }
        // About 2 s of idling for late work before the servers shut down.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        server.close();
        gameServer.stop();
        dnsServer.stop();
    }

    /** Lets the call's requests to the game server and their answers finish: until none comes for a while. */
    private static void awaitServer(GameServer server) throws InterruptedException {
        int seen;
        do {
            seen = server.exchanges.size();
            Thread.sleep(300);
            settle();
        } while (server.exchanges.size() != seen);
    }

    @Subscribe
    public void onProgress(ProgressEvent event) {
        System.out.println("< " + event);
    }

    /** Prints the screens the call started; a web page is opened, and the address it loads printed. */
    private static void showStarted() {
        Intent intent;
        // Each started intent is consumed, so every screen is printed once.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("! started " + intent);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
                WebView view = page.get().findViewById(R.id.bub);
                System.out.println("! WebViewActivity loads " + shadowOf(view).getLastLoadedUrl()
                        + (page.get().isFinishing() ? " and closes" : ""));
                page.destroy();
                // The page covered the game; pausing and resuming brings the game back to the
                // front as returning from the page would.
                game.pause().resume();
            }
        }
    }

    /** Prints the dialogs (their texts, buttons' in brackets), toasts, notifications and vibration the call made. */
    private static void showShown(Context app) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The counter only advances, so earlier dialogs are not printed again.
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            System.out.println("! dialog" + texts(dialogs.get(dialogsShown).getWindow().getDecorView()));
        }
        // Only the latest toast's text is printed, even if the call showed several.
        if (toastsShown < ShadowToast.shownToastCount()) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("! toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (notificationsShown.add(notification)) {
                System.out.println("! notification \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + "\" \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
        }
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        if (vibrator.getMilliseconds() > 0) {
            System.out.println("! vibrates " + vibrator.getMilliseconds() + " ms");
            // This is reset so the next call's vibration is not counted with this one's.
            ShadowVibrator.reset();
        }
    }

    private static String texts(View view) {
        // An invisible view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A Button is a TextView, so it is told apart inside this branch. Empty texts are
            // dropped.
            return text.length() == 0 ? "" : view instanceof Button ? " [" + text + "]" : " \"" + text + "\"";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static Object call(String[] words) throws Exception {
        int count = words.length - 1;
        // A word that reads as a number or flag goes to such a parameter before a text or map one,
        // a word in key=value form to a map parameter before a text one.
        Method[] methods = AppActivity.class.getMethods();
        // A String parameter counts 2, a HashMap 1, others 0. Sorting puts stricter overloads
        // first, so "3" goes to foo(int) before foo(String), and "a=b" to a map before a String.
        // Arrays.sort is stable, so ties keep getMethods order.
        Arrays.sort(methods, Comparator.comparingInt(EngineHost::looseness));
        for (Method method : methods) {
            if (!method.getName().equals(words[0]) || method.getParameterCount() != count
                    || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Object[] args = new Object[count];
            try {
                for (int i = 0; i < count; i++) {
                    args[i] = convert(words[i + 1], method.getParameterTypes()[i]);
                }
            } catch (IllegalArgumentException notThisOne) {
                continue;
            }
            Object result = method.invoke(null, args);
            // Exceptions thrown by the method arrive wrapped in InvocationTargetException and end
            // the run.
            return method.getReturnType() == void.class ? "(void)" : result;
        }
        // This is returned as text, not thrown, so the remaining calls still run.
        return "(no static method " + words[0] + " taking " + count + " arguments)";
    }

    private static int looseness(Method method) {
        int loose = 0;
        for (Class<?> type : method.getParameterTypes()) {
            loose += type == String.class ? 2 : type == HashMap.class ? 1 : 0;
        }
        return loose;
    }

    private static Object convert(String word, Class<?> type) {
        if (type == String.class) return word;
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        // Only the exact "true" or "false" is accepted, since parseBoolean would read any other
        // word as false.
        if (type == boolean.class && (word.equals("true") || word.equals("false"))) return Boolean.parseBoolean(word);
        if (type == HashMap.class && word.contains("=")) {
            HashMap<String, String> map = new HashMap<>();
            for (String pair : word.split(",")) {
                // The limit of 2 keeps later "=" in the value ("a=b=c" gives a → "b=c"), and a
                // pair with no "=" maps to "".
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            return map;
        }
        throw new IllegalArgumentException(word);
    }

    /** Lets the main thread (its delayed posts of up to a second included) and the engine thread finish what the call queued. */
    static void settle() throws InterruptedException {
        // Three rounds, because work on one thread can queue more on the other. Each round
        // advances the main looper by 1 s and waits up to 5 s for a marker on the GL thread. A
        // timeout passes unnoticed.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            CountDownLatch done = new CountDownLatch(1);
            Cocos2dxHelper.runOnGLThread(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
    }
}
