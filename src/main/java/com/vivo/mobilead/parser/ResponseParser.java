package com.vivo.mobilead.parser;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the ad server's answer into what its request gives back. */
public interface ResponseParser {
    /**
     * Throws RequestException when the answer's code says the request failed. The result's type
     * depends on the parser.
     */
    Object parse(JSONObject answer) throws JSONException, RequestException;
}
