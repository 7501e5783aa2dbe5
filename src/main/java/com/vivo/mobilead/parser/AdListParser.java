package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.request.RequestException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the ad server's answer to an ad request, {"code":0,"data":[ads]}, into its ads; an answer with
 * another code, or with no ad, is the request's failure with that code.
 */
public class AdListParser implements ResponseParser {
    private final int adType;

    public AdListParser(int adType, int playable) {
        this.adType = adType;
    }

    @Override
    public Object parse(JSONObject answer) throws RequestException {
        int code = answer.optInt("code", -1);
        JSONArray data = answer.optJSONArray("data");
        // A non-zero code, a missing data array and an empty one all fail. A missing code reads as
        // -1, and with code 0 and no ad the failure code is also -1.
        if (code != 0 || data == null || data.length() == 0) {
            throw new RequestException(code != 0 ? code : -1, "no ad for type " + adType);
        }
        List<AdItem> items = new ArrayList<>();
        // Entries that are not objects are skipped, so the list can come out empty even when data
        // was not.
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                items.add(new AdItem(item));
            }
        }
        return items;
    }
}
