/*
 * Robolectric tests for XmlConfigLoader.parseXml on a file in the app's private storage: the raw
 * text is kept exactly as written, while element values go into the values map trimmed (" 2 "
 * becomes "2"); a file that does not exist leaves the raw text null and the map empty.
 */
package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigLoaderTest {

    @Test
    public void parsesTheConfigFileIntoTrimmedValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String xml = "<config><payType> 2 </payType><feeName>gold</feeName></config>";
        // The file is written under the same name before parseXml runs; MODE_PRIVATE replaces any
        // earlier file of that name.
        try (OutputStream out = context.openFileOutput("fee.xml", Context.MODE_PRIVATE)) {
            out.write(xml.getBytes("UTF-8"));
        }

        XmlConfigLoader loader = new XmlConfigLoader();
        loader.parseXml(context, "fee.xml");

        assertEquals(xml, loader.getRawXml());
        assertEquals("2", loader.values.get("payType"));
        assertEquals("gold", loader.values.get("feeName"));
    }

    @Test
    public void aMissingFileLeavesNothingParsed() {
        XmlConfigLoader loader = new XmlConfigLoader();
        loader.parseXml(RuntimeEnvironment.getApplication(), "absent.xml");

        assertNull(loader.getRawXml());
        assertTrue(loader.values.isEmpty());
    }
}
