/*
 * Uses the DOM parser to read a flat XML document into a map. Each element directly under the root
 * maps to the value of its first child node. fromXml returns null for empty input or a parse
 * failure, and otherwise a filled instance. getValue then answers lookups, using a default for
 * absent keys.
 */
package app.remoteconfig;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlKeyValues {

    public final HashMap<String, String> values = new HashMap<>();

    public static XmlKeyValues fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlKeyValues config = new XmlKeyValues();
        if (config.parseXml(xml)) {
            return config;
        }
        return null;
    }

    public final boolean parseXml(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            Element rootElement = document.getDocumentElement();
            if (rootElement != null) {
                NodeList nodeList = rootElement.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    // Only element children count; text and comment nodes between them are
                    // skipped.
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element elem = (Element) node;
                        final Node first = elem.getFirstChild();
                        if (first != null) {
                            // For example, <a>1</a> maps "a" to "1". If the first child is itself
                            // an element, the stored value is null, and empty elements are left
                            // out.
                            values.put(elem.getNodeName(), first.getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getValue(String key, String defaultValue) {
        // containsKey also matches a key stored with a null value, so null is returned instead of
        // the default.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }
}
