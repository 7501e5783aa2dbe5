/*
 * Holds a weight, a rank and a label read from a JSONObject, and orders items by ascending rank
 * through compareTo, so sorting a list puts the lowest rank first. toString joins the three values
 * with prefix strings from StringDecryptor and StringDecoder.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class RankItem implements Comparable<RankItem>, Serializable {
    private int weight;
    private int rank;

    private String label;


    public RankItem(JSONObject json) {
        this.weight = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 34), json);
        this.rank = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[]{}, 176), json);

        this.label = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 199), json);
    }

    public int getRank() {
        return rank;
    }

    public int getWeight() {
        return weight;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 227) + weight
                + StringDecoder.decrypt(new byte[]{}, 57) + rank + "'"
                + StringDecryptor.decrypt(new byte[]{}, 196) + label + "'}";
    }

    @Override
    public int compareTo(RankItem anotherInstance) {
        // Returns a negative number when this rank is lower: rank 2 against rank 5 gives -3.
        return this.getRank() - anotherInstance.getRank();
    }
}
