/*
 * Reads an XML string with a pull parser and fills three results: a key-value map taken from the
 * children of one section tag, values split from another tag's text, and URLs read from an
 * attribute of link tags. Repeated input equal to the last text is skipped. values is reset for
 * each new input, while splitValues and linkUrls only grow across calls. A parse error is printed
 * and stops parsing, and whatever was read up to that point is kept.
 */
package app.remoteconfig;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class XmlConfigParser {

    /**
     * Set even after a failed parse, so the same text is never parsed twice in a row.
     */
    public String lastInput;
    public HashMap<String, String> values;

    public final ArrayList<String> splitValues = new ArrayList<>();
    public final ArrayList<String> linkUrls = new ArrayList<>();

    public void parse(String input) {
        //仅当 内容和上次不相同才解析
        if (lastInput != null && lastInput.equals(input)) {
            return;
        }
        // Cleared first, so an input without the section tag leaves values null rather than
        // holding the previous map.
        values = null;

        XmlPullParser xmlParser;
        xmlParser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(input.getBytes());

        try {
            // 设置解析的资源
            xmlParser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 116)); // 第二个参数是可选的编码格式

            // 解析 XML 内容
            int eventType = xmlParser.getEventType();
            TagAttributes mTagAttributes = null;
            ArrayList<TagAttributes> mCachedElems = null;
            // True between the section's start and end tags.
            boolean readKeyValue = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlParser.getName();
                    // 处理标签
                    if (StringDecryptor.decode(new byte[]{}, 234).equals(tagName)) {
                        mCachedElems = new ArrayList<>();
                    } else if (StringDecryptor.decode(new byte[]{}, 82).equals(tagName)) {
                        mCachedElems = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 69).equals(tagName)) {
                        mCachedElems = new ArrayList<>();
                    } else if (StringDecryptor.decode(new byte[]{}, 19).equals(tagName)) {
                        mCachedElems = new ArrayList<>();
                    } else if (StringDecryptor.decode(new byte[]{}, 4).equals(tagName)) {
                        mCachedElems = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 67).equals(tagName)) {
                        HashMap<String, String> map = new HashMap<>();
                        for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                            map.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
                        }
                        mTagAttributes = new TagAttributes(map);
                    } else if (StringDecoder.decode(new byte[]{}, 98).equals(tagName)) {
                        values = new HashMap<>();
                        readKeyValue = true;
                    } else if (readKeyValue) {
                        String value = xmlParser.nextText();
                        values.put(tagName, value);
                    } else if (StringDecoder.decode(new byte[]{}, 168).equals(tagName)) {
                        String value = xmlParser.nextText();
                        if (value.length() > 0) {
                            // String.split treats the separator as a regular expression and drops
                            // trailing empty pieces.
                            String[] split = value.split(StringDecryptor.decode(new byte[]{}, 231));
                            if (split.length > 0) {
                                Collections.addAll(splitValues, split);
                            }
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 159).equals(tagName)) {
                        // Link tags without this attribute add nothing.
                        String url = xmlParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 125));
                        if (url != null) {
                            linkUrls.add(url);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // 处理结束标签
                    // 请使用 equals 方法比较字符串内容，而不是使用 == 运算符
                    String endTagName = xmlParser.getName();
                    // When this tag closes, the most recently collected attributes are appended to
                    // the current list, but only if a list has been started.
                    if (StringDecoder.decode(new byte[]{}, 104).equals(endTagName)) {
                        if (mCachedElems != null) {
                            mCachedElems.add(mTagAttributes);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 35).equals(endTagName)) {
                        readKeyValue = false;
                    }
                }
                // After nextText the parser already sits on the element's END_TAG, so this next
                // call moves past it and that end tag is never handled above.
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        lastInput = input;

    }

}
