/*
 * Checks that MessageDispatcher, taken from its shared getDispatcher, hands a message handled on
 * the main looper only to the listeners registered at that moment.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void aMessageOnTheMainLooperReachesTheListeners() {
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher();
        List<Integer> got = new ArrayList<>();
        MessageDispatcher.MessageListener listener = msg -> got.add(msg.what);

        // no listener yet: the message is let go
        dispatcher.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is added only after message 1 has been handled, so only 2 is recorded; it
        // is removed again because the dispatcher is shared.
        dispatcher.listeners.add(listener);
        dispatcher.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        dispatcher.listeners.remove(listener);

        assertEquals(Arrays.asList(2), got);
    }
}
