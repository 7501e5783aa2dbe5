/*
 * A tree of reason nodes, built recursively from JSON. The JSON constructor reads a title and an
 * array of child objects, and builds a child AdNode from each. Summary, type and name are set only
 * through the setters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** A node of an ad's reason list: its title, summary, type and name, and the nodes under it. */
public class AdNode implements Serializable {
    private String title;
    private String summary;
    private String type;
    private String name;
    /**
     * Starts empty, so a node whose JSON has no child array has an empty list, not null.
     */
    private ArrayList<AdNode> children = new ArrayList<>();

    public AdNode() {
    }

    public AdNode(JSONObject json) {
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 122), json);
        JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 115), json);
        // A missing array (null) ends the loop at once. Entries that are not objects are skipped,
        // so an array of object, 5, object adds two children.
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                // Each child parses its own children in turn, so the tree is as deep as the JSON's
                // nesting.
                children.add(new AdNode(array.optJSONObject(i)));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AdNode> getChildren() {
        return children;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(ArrayList<AdNode> children) {
        // Keeps the given list itself, so the caller and this node share it.
        this.children = children;
    }
}
