/*
 * Checks how a running AppActivity handles pay and ad events posted on the default EventBus, by
 * reading what it sends to the engine and what it keeps in its pay list. The NativeEngine shadow
 * records each native callback as a string in a queue, and AppActivity.payList is a static list,
 * so both are cleared before each test. Each post is followed by EngineHost.settle, which runs the
 * main looper and the GL thread before anything is read back.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.cdkey.dialog.ResponseRecord;
import app.cdkey.dialog.TaggedArgs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        // Both are static and outlive a test, so entries left by an earlier test would otherwise
        // show up in this one's assertions.
        AppActivity.payList.clear();
        NativeEngine.received.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        // The last test destroys the controller itself and sets it to null, so it is not destroyed
        // a second time here.
        if (controller != null) {
            controller.destroy();
        }
    }

    private static void post(Object event) throws InterruptedException {
        EventBus.getDefault().post(event);
        EngineHost.settle();
    }

    @Test
    public void aPaySuccessReachesTheEngineAndThePayList() throws Exception {
        // Code "1" is a pay success: index 5 and text "abc" come back as "5#Paysuccess#abc", and
        // that entry is also kept in the pay list.
        post(new TaggedArgs(11, "1", 5, "abc"));

        assertEquals("PayCheckCallBack: 5#Paysuccess#abc", NativeEngine.next());
        assertEquals("5#Paysuccess#abc", AppActivity.GetPayList());
    }

    @Test
    public void onlyPaySuccessIsKeptAndAnUnknownCodeSendsDefult() throws Exception {
        // Codes "2" and "3" are reported as Payfail and Paycancel, and "9" matches no code, so the
        // engine gets "defult" with no index or text; none of these is added to the pay list.
        post(new TaggedArgs(11, "2", 7, "u"));
        post(new TaggedArgs(11, "3", 8, "v"));
        post(new TaggedArgs(11, "9", 9, "w"));

        assertEquals("PayCheckCallBack: 7#Payfail#u", NativeEngine.next());
        assertEquals("PayCheckCallBack: 8#Paycancel#v", NativeEngine.next());
        assertEquals("PayCheckCallBack: defult", NativeEngine.next());
        assertEquals("", AppActivity.GetPayList());
    }

    @Test
    public void clearPayListRemovesOnlyTheFirstEntryHoldingTheIndex() {
        // GetPayList joins the entries with "$".
        AppActivity.payList.addAll(Arrays.asList("5#Paysuccess#a", "3#Paysuccess#b", "3#Paysuccess#c"));

        // Of the two entries with index 3, only the first ("b") is removed; index 4 matches
        // nothing, so the list is left as it was.
        AppActivity.ClearPayList(3);
        assertEquals("5#Paysuccess#a$3#Paysuccess#c", AppActivity.GetPayList());

        AppActivity.ClearPayList(4);
        assertEquals("5#Paysuccess#a$3#Paysuccess#c", AppActivity.GetPayList());
    }

    @Test
    public void adEventsReachTheEngineAsClickOrResult() throws Exception {
        ResponseRecord click = new ResponseRecord();
        click.id = "video1";
        click.type = "video";
        // Event 0 is a click and reaches the engine as the bare id.
        click.event = 0;
        post(click);
        assertEquals("VideoCallBack: video1", NativeEngine.next());

        ResponseRecord done = new ResponseRecord();
        done.id = "video1";
        done.type = "video";
        // Event 3 is a result: id#status#code#name, where status 1 shows as false here, followed
        // by three fields left unset that print as null.
        done.event = 3;
        done.status = 1;
        done.code = 4;
        done.name = "n";
        post(done);
        assertEquals("VideoCallBack: video1#false#4#n#null#null#null", NativeEngine.next());

        done.type = "banner";
        post(done);
        // poll does not wait, which is enough here because post has already settled both threads;
        // a banner result sends nothing.
        assertNull(NativeEngine.received.poll());
    }

    @Test
    public void aDestroyedActivityNoLongerReceivesEvents() throws Exception {
        controller.destroy();
        controller = null;

        // After destroy, a pay success that would otherwise be reported and kept reaches neither
        // the engine nor the pay list.
        post(new TaggedArgs(11, "1", 5, "abc"));

        assertNull(NativeEngine.received.poll());
        assertEquals("", AppActivity.GetPayList());
    }
}
