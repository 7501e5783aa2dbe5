/*
 * Tests ConsentManager's consent flow and the launch option AppActivity builds from the intent it
 * starts or resumes with. The consent tests reset the static ConsentManager.instance so each
 * builds its own manager. They set the stored agreement with markAgreed and clearAgreed instead of
 * through the agreement screen. nextScreen reads, and removes, the activity the application was
 * last asked to start, so a null shows nothing was started since the previous read.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ralmevio.AgreementDialogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.sdk.consent.ConsentListener;
import app.sdk.consent.ConsentManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class ConsentAndLaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the class name of the next started activity, or null if none is left. Each call
     * removes the intent it returns.
     */
    private String nextScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void consentOpensTheAgreementUntilAgreedAndAgainOnceRefused() {
        // The singleton is cleared so a manager from another test does not carry its agreement in.
        ConsentManager.instance = null;
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        List<String> answers = new ArrayList<>();
        ConsentListener listener = new ConsentListener() {
            public void onGranted() { answers.add("granted"); }
            public void onDenied() { answers.add("denied"); }
        };
        // Before any agreement this call starts AgreementDialogActivity and records no answer.
        ConsentManager.requestConsent(game.get(), 0, listener);
        assertEquals(AgreementDialogActivity.class.getName(), nextScreen());

        // what the screen's agree button keeps: from then on consent is granted without the screen
        ConsentManager.getInstance(game.get()).markAgreed();
        ConsentManager.requestConsent(game.get(), 0, listener);
        // Only the call after markAgreed answered. It answered granted and started no screen.
        assertEquals(List.of("granted"), answers);
        assertNull(nextScreen());

        // what its refusal keeps: the screen is asked again
        ConsentManager.getInstance(game.get()).clearAgreed();
        ConsentManager.requestConsent(game.get(), 0, listener);
        assertEquals(AgreementDialogActivity.class.getName(), nextScreen());
        game.destroy();
    }

    @Test
    public void consentIsKeptAndReadOnceTheFirstScreenAskingIsGone() {
        ConsentManager.instance = null;
        // The manager is first built from a plain Activity, which is then destroyed and dropped.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ConsentManager.getInstance(first.get());
        WeakReference<Activity> gone = new WeakReference<>(first.destroy().get());
        first = null;
        // Asks for garbage collection repeatedly, stopping as soon as the weak reference is
        // cleared or after 50 tries.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
        }
        // The manager is then reached through the application, and its agreement is kept and read
        // back.
        ConsentManager.getInstance(app).markAgreed();
        assertTrue(ConsentManager.getInstance(app).isAgreed());
    }

    @Test
    public void theDeepLinkTheGameIsOpenedWithIsItsLaunchOption() throws Exception {
        // The query's level and the extras from and day all end up as string fields of the launch
        // option, with the int 2 becoming "2".
        Intent link = new Intent(app, AppActivity.class).setData(Uri.parse("game://open?level=3")).putExtra("from", "push").putExtra("day", 2);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, link).setup();
        JSONObject option = new JSONObject(AppActivity.getLaunchOption());
        assertEquals("3", option.getString("level"));
        assertEquals("push", option.getString("from"));
        assertEquals("2", option.getString("day"));

        // a link that comes while the game runs takes the place of the first, also once it is back in front
        game.newIntent(new Intent(app, AppActivity.class).putExtra("from", "mail"));
        // The new intent carries only from=mail. After pause and resume the option holds that
        // field alone, and the first link's level and day are gone.
        game.pause().resume();
        assertEquals("{\"from\":\"mail\"}", AppActivity.getLaunchOption());
        game.destroy();
    }
}
