package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.unionsdk.open.UnionHost;

import gameserver.GameServer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.AccountPayService;

/**
 * The start: launches AppActivity on Robolectric, then plays the engine, making each call named in the
 * system property "engine.calls" (one a line: a static method of AppActivity and its arguments,
 * "key=value,key=value" for a HashMap), and prints what each returns and every native callback.
 * The game's server is the stand-in gameserver.GameServer on loopback, which prints each exchange;
 * it answers with what stubs/gameserver/published.json puts up (the remote config among it). The
 * game center's account and pay service is the stand-in standin.AccountPayService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class EngineHost {

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        File published = new File("stubs/gameserver/published.json");
        if (published.exists()) {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(published.toPath()), "UTF-8"));
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                server.published.put(name, data.get(name));
            }
        }
        UnionHost.bind(new AccountPayService());
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.setGameSystemUrl(server.url());
        System.out.println("AppActivity started, its game server (stand-in) at " + server.url());
        for (String call : System.getProperty("engine.calls", "").split("\n")) {
            if (!call.trim().isEmpty()) {
                System.out.println("> " + call.trim());
                System.out.println("= " + call(call.trim().split("\\s+")));
                settle();
                awaitServer(server);
            }
        }
        server.stop();
    }

    /** Lets the call's requests to the server and their answers finish: until none comes for a while. */
    private static void awaitServer(GameServer server) throws InterruptedException {
        int seen;
        do {
            seen = server.exchanges.size();
            Thread.sleep(300);
            settle();
        } while (server.exchanges.size() != seen);
    }

    private static Object call(String[] words) throws Exception {
        int count = words.length - 1;
        // A word that reads as a number or flag goes to such a parameter before a text or map one.
        Method[] methods = AppActivity.class.getMethods();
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
            return method.getReturnType() == void.class ? "(void)" : result;
        }
        return "(no static method " + words[0] + " taking " + count + " arguments)";
    }

    private static int looseness(Method method) {
        int loose = 0;
        for (Class<?> type : method.getParameterTypes()) {
            loose += type == HashMap.class ? 2 : type == String.class ? 1 : 0;
        }
        return loose;
    }

    private static Object convert(String word, Class<?> type) {
        if (type == String.class) return word;
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class && (word.equals("true") || word.equals("false"))) return Boolean.parseBoolean(word);
        if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<>();
            for (String pair : word.split(",")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            return map;
        }
        throw new IllegalArgumentException(word);
    }

    /** Lets the main thread (its delayed posts of up to a second included) and the engine thread finish what the call queued. */
    static void settle() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            CountDownLatch done = new CountDownLatch(1);
            Cocos2dxHelper.runOnGLThread(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
    }
}
