/*
 * Robolectric tests of the anti-fraud pieces: the device id that DeviceIdManager answers, the two
 * id readers' unbinding after their wait, the collector's report fields, the error reporter's
 * request, and how AntiFraudManager's privacy settings change VivoAntiFraud.option's blocked set.
 * The id tests go through fetchDeviceId, which turns the asynchronous callback into a returned
 * string through a one-slot queue. Reports are unpacked by reversing their packing, Base64 first
 * and gzip second. The privacy test changes singleton state, so it resets the policy and
 * controller in a finally block before later tests in the same run see them.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.reader.IdReader;
import com.vivo.mobilead.antifraud.deviceid.reader.OaidProvider;
import com.vivo.mobilead.antifraud.deviceid.reader.ServiceBinderReader;
import com.vivo.mobilead.antifraud.identity.DeviceIdCollector;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.identity.ReportBody;
import com.vivo.mobilead.antifraud.log.IoUtils;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.util.AntiFraudManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import stringguard.core.runtime.table.codec.SecondaryStrings;

@RunWith(RobolectricTestRunner.class)
public class AntiFraudTest {

    /** A report as IoUtils packs it: gzip, then Base64. */
    private static JSONObject unpack(String packed) throws Exception {
        // Base64 flag 0 is Base64.DEFAULT; the decoded bytes are gunzipped, read whole as text by
        // IoUtils.readStream and parsed, so any layer that is not what it should be throws and
        // fails the test.
        return new JSONObject(IoUtils.readStream(new GZIPInputStream(new ByteArrayInputStream(Base64.decode(packed, 0)))));
    }

    @Test
    public void theStartGivesTheDevicesPackedReportAsItsIdUntilTheServerGivesOne() throws Exception {
        // With refresh false, no request is sent; the id answered is the prefix followed by the
        // device's report.
        String id = fetchDeviceId(false);
        // The expected prefix is taken from SecondaryStrings rather than written as a literal; the
        // assert below passes the id as its message, so a failure prints it.
        String prefix = SecondaryStrings.decode(new byte[]{}, 207);
        assertTrue(id, id.startsWith(prefix));
        // The report is packed twice: this inner gunzip gives text that is itself a packed report,
        // which unpack then opens.
        JSONObject report = unpack(IoUtils.readStream(new GZIPInputStream(new ByteArrayInputStream(
                Base64.decode(id.substring(prefix.length()), 0)))));
        assertEquals(Build.MODEL, report.getString("model"));
        // Compared against the same decoded value as the error report's appId check below.
        assertEquals(StringDecoder.decode(new byte[]{}, 43), report.getString("appId"));
        // no handset maker's id reader matches this device: no OAID
        assertEquals("", report.getString("oaid"));
    }

    @Test
    public void aRefreshThatCannotBeSentIsAnsweredWithAnError() throws Exception {
        // the request's body is packed under a hidden charset name, which this run does not know
        assertEquals("error -3", fetchDeviceId(true));
    }

    /** The id or error ("error " + code) that fetchDeviceId answers, waited for up to 5 s. */
    private static String fetchDeviceId(boolean refresh) throws InterruptedException {
        // Capacity one: only the first answer is expected, and a second add from the callback
        // would throw IllegalStateException on the caller's thread.
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        DeviceIdManager.getInstance().fetchDeviceId(new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String id) {
                answers.add(id);
            }

            @Override
            public void onError(int code) {
                answers.add("error " + code);
            }
        }, refresh);
        // poll returns null if neither callback ran within 5 s, which then fails the callers'
        // assertions.
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void aMakersIdServiceThatNeverConnectsIsUnboundWhenTheWaitEnds() throws Exception {
        assertUnboundWhenTheWaitEnds(new ServiceBinderReader(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anOaidServiceThatNeverConnectsIsUnboundWhenTheWaitEnds() throws Exception {
        assertUnboundWhenTheWaitEnds(new OaidProvider(RuntimeEnvironment.getApplication()));
    }

    private static void assertUnboundWhenTheWaitEnds(IdReader reader) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // No service ever connects under Robolectric, so the reader answers an empty id once its
        // 150 wait has passed.
        assertEquals("", reader.readId(150));
        // the reader's thread is interrupted when the wait ends, and unbinds then
        for (int i = 0; i < 50 && shadowOf(app).getUnboundServiceConnections().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one connection is unbound: the reader bound once and released it once.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void theCollectorFillsAReportWhoseIdSourcesWereNotAllMade() {
        ReportBody body = new ReportBody();
        DeviceIdCollector.getInstance().fillInfo(body);
        // The file id source was not made, so its value is the empty string; the first id's key is
        // only checked for presence, not value.
        assertEquals("", body.values.get("fileId"));
        assertTrue(body.values.containsKey("firstId"));
    }

    @Test
    public void anErrorReportCarriesTheDevicesValuesAndTheStackTrace() throws Exception {
        // buildReport returns JSON text whose field named by the decrypted key holds the packed
        // report.
        JSONObject request = new JSONObject(AntiFraudReporter.getInstance().buildReport(new IllegalStateException("no id")));
        JSONObject report = unpack(request.getString(StringDecryptor.decrypt2(new byte[]{}, 229)));
        assertEquals(Build.VERSION.RELEASE, report.getString("osVersion"));
        assertEquals(StringDecoder.decode(new byte[]{}, 43), report.getString("appId"));
        // contains rather than equals, since the trace text starts with the exception's toString
        // form, "java.lang.IllegalStateException: no id", and goes on with stack frames.
        assertTrue(report.getString("stackTrace").contains("IllegalStateException: no id"));
    }

    @Test
    public void thePrivacyPoliciesDecideWhatTheAntiFraudSdkLeavesUncollected() {
        Application app = RuntimeEnvironment.getApplication();
        String androidId = StringDecoder.decode(new byte[]{}, 193);
        // before the user's consent the Android id is left out
        assertTrue(VivoAntiFraud.option.getBlockedSet().contains(androidId));
        AntiFraudManager manager = AntiFraudManager.getInstance();
        try {
            manager.setCustomController(new VCustomController() {
                @Override
                public boolean isCanUseAndroidId() {
                    return true;
                }
            });
            // initAntiFraud runs again after each change, and the blocked set is checked only
            // after it.
            manager.initAntiFraud(app);
            assertFalse(VivoAntiFraud.option.getBlockedSet().contains(androidId));
            // a policy whose B bit is set overrides the app's switch
            manager.setLocationPolicy(0, 1 << 8);
            manager.initAntiFraud(app);
            assertTrue(VivoAntiFraud.option.getBlockedSet().contains(androidId));
        } finally {
            // Puts back the policy values and the default controller so the shared singletons do
            // not carry this test's settings into others.
            manager.setLocationPolicy(3359, 0);
            manager.setCustomController(null);
        }
    }
}
