/*
 * Builds one AdDetail from the answer's data object: its status, a list of channels, and a map
 * from each slot position to that position's weighted source items. A missing channels or slots
 * key gives an empty list or map rather than null. Absent fields in an entry fall to the optJSON
 * defaults of 0 or an empty string, except weight and rate.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdChannel;
import com.vivo.ad.model.WeightedAdItem;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.request.RequestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the ad server's answer to the ad model fetch, {"code":0,"data":{"status":1,"channels":[{"id",
 * "name"}],"slots":{position:[{"id","priority","weight","rate"}]}}}, into the ad model; another code is the
 * fetch's failure.
 */
public class SingleAdParser implements ResponseParser {

    @Override
    public Object parse(JSONObject answer) throws RequestException {
        JSONObject data = answer.optJSONObject("data");
        // A missing code reads as -1. Code 0 with no data object also fails and carries code 0, so
        // {"code":0} throws RequestException(0, ...).
        if (answer.optInt("code", -1) != 0 || data == null) {
            throw new RequestException(answer.optInt("code", -1), "no ad model");
        }
        AdDetail detail = new AdDetail();
        detail.status = data.optInt("status");
        detail.channels = new ArrayList<>();
        JSONArray channels = data.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            AdChannel channel = new AdChannel();
            channel.id = channels.optJSONObject(i).optInt("id");
            channel.name = channels.optJSONObject(i).optString("name");
            detail.channels.add(channel);
        }
        detail.slotItems = new HashMap<>();
        JSONObject slots = data.optJSONObject("slots");
        // With no slots object the iterator is null and the loop ends at once, leaving slotItems
        // empty.
        for (Iterator<String> it = slots == null ? null : slots.keys(); it != null && it.hasNext(); ) {
            String position = it.next();
            JSONArray array = slots.optJSONArray(position);
            List<WeightedAdItem> items = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject source = array.optJSONObject(i);
                WeightedAdItem item = new WeightedAdItem();
                item.id = source.optInt("id");
                // sourceId copies id, since each entry carries only one id.
                item.sourceId = item.id;
                item.slotId = position;
                item.priority = source.optInt("priority");
                item.weight = (float) source.optDouble("weight", 0);
                // An absent weight reads as 0 and an absent rate as 1, so {"id":4} gives weight 0
                // and rate 1.
                item.rate = (float) source.optDouble("rate", 1);
                items.add(item);
            }
            // A position whose value is not an array still gets an entry, mapped to an empty list.
            detail.slotItems.put(position, items);
        }
        return detail;
    }
}
