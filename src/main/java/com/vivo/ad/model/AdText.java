/*
 * Text content item parsed from JSON, holding a timestamp, title, summary, link, type and HTML
 * body. getText renders the HTML body to plain text on every call through Html.fromHtml, and
 * returns "" when no HTML was supplied. The other getters return the stored fields. type has no
 * getter and appears only in toString.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdText implements Serializable {
    private long time;
    private String title;
    private String summary;
    private String html;
    private String link;
    private int type;


    public AdText(JSONObject jo) {
        time = JsonParserUtil.getLong(StringDecryptor.decrypt(new byte[]{}, 168), jo);
        title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 10), jo);
        summary = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 49), jo);
        link = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 213), jo);
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 161), jo);
        html = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 190), jo);
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Html.fromHtml drops tags and decodes entities, so "<b>Hi</b> &amp; bye" yields "Hi & bye";
     * nothing is cached between calls.
     */
    public String getText() {
        return TextUtils.isEmpty(html)?"":Html.fromHtml(html).toString();
    }

    public String getLink() {
        return link;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Interleaves strings returned by the two decoders with each field. A quote follows title,
        // summary and link, and the result ends with '}'.
        return StringDecryptor.decrypt(new byte[]{}, 148) + time +
                StringDecoder.decode(new byte[]{}, 172) + title + '\'' +
                StringDecryptor.decrypt(new byte[]{}, 199) + summary + '\'' +
                StringDecoder.decode(new byte[]{}, 129) + link + '\'' +
                StringDecoder.decode(new byte[]{}, 221) + type +
                StringDecoder.decode(new byte[]{}, 153) + html +
                '}';
    }
}
