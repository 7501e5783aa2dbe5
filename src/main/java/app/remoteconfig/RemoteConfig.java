/*
 * Loads a JSON configuration, either from a bundled asset or from an XML file in the app's private
 * files directory, and splits it into sections of keyed items, flat entries with property maps,
 * and rules. load first tries the asset text through fromString and returns it only when it parsed
 * and its enabled flag is set. Otherwise it tries the text of the first matching element in the
 * XML file, and falls back to the asset result. fromString succeeds only when parseJson finds
 * non-empty sections, entries and rules arrays. extraInfo is static, so each parse that sets it
 * changes the value seen through every instance.
 */
package app.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {
    public final SectionList sections = new SectionList();
    public final EntryList entries = new EntryList();
    public final RuleList rules = new RuleList();
    /**
     * Set only by fromString after a successful parse, so it stays null when parseJson is called
     * directly on a new instance.
     */
    public String sourceJson;  // original json source
    /**
     * Becomes true only when the config's integer flag equals 1; load uses it to decide whether
     * the asset config wins over the file config.
     */
    public boolean enabled = false;
    /**
     * Static and shared by all instances; the most recent parse that reaches the extras block
     * decides its value.
     */
    public static String extraInfo = "";

    public RemoteConfig() {
        StringDecryptor.decrypt2(new byte[]{}, 222);
    }

    /**
     * Returns the asset's text decoded as UTF-8, or null when the asset is absent or reading it
     * throws IOException.
     */
    public static String readAssetConfig(@NonNull Context context) {
        String fileName = StringDecoder.decode(new byte[]{}, 54);
        try {
            boolean found = false;
            // Listing the asset root and matching the exact name first means a missing asset gives
            // null rather than an exception from open.
            String[] files = context.getAssets().list("");
            if (files != null) {
                for (String file : files) {
                    if (file.equals(fileName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream is = context.getAssets().open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads an XML file under getFilesDir and returns the text content of the first element with
     * the given tag name anywhere below the root. Any exception, including a missing file or
     * malformed XML, yields null.
     */
    public static String readFileConfig(@NonNull Context context) {
        String configPath = context.getFilesDir().getAbsolutePath() +
                File.separator +
                StringDecryptor.decrypt2(new byte[]{}, 240);
        File configFile = new File(configPath);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations so external entities are never resolved
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        InputStream is;
        try {
            is = new FileInputStream(configFile);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(is);
            Element root = document.getDocumentElement();
            NodeList jsonEle = root.getElementsByTagName(StringDecryptor.decrypt2(new byte[]{}, 170));
            // item(0) returns null when no element matched, so the check below covers an absent
            // element.
            Element firstNode = (Element) jsonEle.item(0);
            if (firstNode != null) {
                return firstNode.getTextContent();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns null for null or empty input and for any input that parseJson rejects, so callers
     * only ever get a fully populated config or null.
     */
    public static RemoteConfig fromString(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }

        RemoteConfig config = new RemoteConfig();
        boolean success = config.parseJson(configJson);

        if (success) {
            config.sourceJson = configJson;
        } else {
            return null;
        }

        return config;
    }

    /**
     * The outcomes are: the asset parses with the flag at 1, so the asset config is returned; the
     * asset parses with the flag at 0, so the file is tried and its config is returned if it
     * parses, otherwise the disabled asset config is returned; neither parses, so the result is
     * null.
     */
    public static RemoteConfig load(@NonNull Context context) {
        RemoteConfig config = RemoteConfig.fromString(readAssetConfig(context));
        if (config != null && config.enabled) {
            return config;
        }

        RemoteConfig fileConfig = RemoteConfig.fromString(readFileConfig(context));
        if (fileConfig != null) {
            return fileConfig;
        }
        return config;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSourceJson() {
        return sourceJson;
    }

    /**
     * Each block runs only when its key is present. A JSONException stops the remaining blocks,
     * but flags and lists already filled stay as they are. The result is true only if all three
     * arrays were present and non-empty. For example, sections of 2, entries of 1 and rules []
     * make rulesOK false, so fromString returns null.
     */
    public final boolean parseJson(String jsonSource) {
        JSONObject jsonObject;
        boolean sectionsOK = false;
        boolean entriesOK = false;
        boolean rulesOK = false;
        try {
            jsonObject = new JSONObject(jsonSource);
            if (jsonObject.has(StringDecryptor.decrypt2(new byte[]{}, 197))) {
                JSONArray jsonArray = jsonObject.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 45));
                sectionsOK = parseSections(jsonArray);
            }
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 58))) {
                JSONArray jsonArray = jsonObject.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 140));
                entriesOK = parseEntries(jsonArray);
            }
            if (jsonObject.has(StringDecryptor.decrypt2(new byte[]{}, 251))) {
                JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 209));
                rulesOK = parseRules(jsonArray);
            }
            if (jsonObject.has(StringDecryptor.decrypt2(new byte[]{}, 10))) {
                // Only the exact value 1 enables; 0, 2 or -1 all leave enabled false.
                enabled = (jsonObject.getInt(StringDecryptor.decrypt2(new byte[]{}, 14)) == 1);
            }
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 240))) {
                // The value is read but not stored; a failing read still throws and ends the
                // parse, skipping the blocks after it.
                jsonObject.getString(StringDecoder.decode(new byte[]{}, 91));
            }
            if (jsonObject.has(StringDecryptor.decrypt2(new byte[]{}, 175))) {
                jsonObject.getString(StringDecryptor.decrypt2(new byte[]{}, 206));
            }
            if (jsonObject.has(StringDecryptor.decrypt2(new byte[]{}, 178))) {
                jsonObject.getString(StringDecoder.decode(new byte[]{}, 164));
            }
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 233))) {
                // The value is a string that itself holds JSON, so it is parsed a second time.
                // optString then gives an empty string when the inner key is missing.
                String extrasJson = jsonObject.getString(StringDecryptor.decrypt2(new byte[]{}, 95));
                if (!TextUtils.isEmpty(extrasJson)) {
                    JSONObject jobj = new JSONObject(extrasJson);
                    extraInfo = jobj.optString(StringDecoder.decode(new byte[]{}, 233));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sectionsOK && entriesOK && rulesOK;
    }

    /**
     * Clears first, so a repeated parse replaces the list rather than appending. Elements that are
     * not objects, or that ConfigSection.parseJson rejects, are skipped. The result depends on the
     * array length, not on how many sections were added: [5, {...}] has length 2 and returns true
     * even if only one section or none was kept.
     */
    public final boolean parseSections(JSONArray sectionsJsonArray) {
        this.sections.clear();
        for (int i = 0; i < sectionsJsonArray.length(); i++) {
            try {
                ConfigSection section = new ConfigSection();
                JSONObject sectionJson = sectionsJsonArray.getJSONObject(i);
                if (section.parseJson(sectionJson)) {
                    sections.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sectionsJsonArray.length() > 0;
    }

    public SectionList getSections() {
        return sections;
    }

    /**
     * Section names are compared case-insensitively by lowercasing both sides. The first section
     * whose name matches is searched and its result is returned even when it is null, so later
     * sections with the same name are never searched. An empty section or key returns null at
     * once.
     */
    public ConfigItem findItem(String sectionName, String itemKey) {
        if (sections.size() > 0 && !TextUtils.isEmpty(sectionName) && !TextUtils.isEmpty(itemKey)) {
            for (int idx = 0; idx < sections.size(); idx++) {
                if (sections.get(idx) != null) {
                    if (ConfigSection.groupNameOf(sections.get(idx)).toLowerCase().equals(sectionName.toLowerCase())) {
                        ConfigItem item = sections.get(idx).findItem(itemKey);
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Follows the same clear, parse each element, skip failures pattern as parseSections, and
     * likewise returns true for any non-empty array.
     */
    public final boolean parseEntries(JSONArray entriesJsonArray) {
        entries.clear();
        for (int i = 0; i < entriesJsonArray.length(); i++) {
            try {
                ConfigEntry entry = new ConfigEntry();
                JSONObject entryJson = entriesJsonArray.getJSONObject(i);
                if (entry.parseJson(entryJson)) {
                    entries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entriesJsonArray.length() > 0;
    }

    /**
     * Same pattern again; a rule is added whenever its element is a JSON object, because
     * Rule.parseJson returns true in every case.
     */
    public final boolean parseRules(JSONArray rulesJsonArray) {
        rules.clear();
        for (int i = 0; i < rulesJsonArray.length(); i++) {
            try {
                Rule rule = new Rule();
                JSONObject ruleJson = rulesJsonArray.getJSONObject(i);
                if (rule.parseJson(ruleJson)) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rulesJsonArray.length() > 0;
    }

    public static class ConfigSection {
        public String name;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        public static String groupNameOf(ConfigSection section) {
            return section.name;
        }

        public ArrayList<ConfigItem> getItems() {
            return items;
        }

        /**
         * Does not clear items, so calling it twice appends duplicates. Each item is stamped with
         * this section's current name before parsing, so name must already be set.
         */
        public void parseItems(JSONArray itemsJsonArray) {
            for (int i = 0; i < itemsJsonArray.length(); i++) {
                try {
                    ConfigItem configItem = new ConfigItem();
                    ConfigItem.setGroupName(configItem, this.name);
                    JSONObject entryJson = itemsJsonArray.getJSONObject(i);
                    if (configItem.parseJson(entryJson)) {
                        this.items.add(configItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets name before parseItems so that items inherit it. Returns true whenever the items
         * key is present, even if reading that array throws; without the key it returns false and
         * the caller drops the section.
         */
        public boolean parseJson(JSONObject sectionJson) {
            name = JsonUtils.optString(sectionJson, StringDecoder.decode(new byte[]{}, 183), "");
            JsonUtils.optString(sectionJson, StringDecoder.decode(new byte[]{}, 5), "");
            JsonUtils.optString(sectionJson, StringDecryptor.decrypt2(new byte[]{}, 142), "");

            if (sectionJson.has(StringDecoder.decode(new byte[]{}, 24))) {
                try {
                    JSONArray itemsJsonArray = sectionJson.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 80));
                    parseItems(itemsJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Matches keys with equalsIgnoreCase and returns the first match, so duplicate keys shadow
         * later items. A null itemKey matches nothing and gives null.
         */
        public ConfigItem findItem(String itemKey) {
            if (items.size() > 0) {
                for (int idx = 0; idx < items.size(); idx++) {
                    ConfigItem item = items.get(idx);
                    if (ConfigItem.nameOf(item).equalsIgnoreCase(itemKey)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    public static class ConfigItem {
        public String sectionName;
        public String key;
        public String label;
        public String itemValue;
        public String hint;
        public int level;

        public static String nameOf(ConfigItem item) {
            return item.key;
        }

        public static String setGroupName(ConfigItem item, String _sectionName) {
            item.sectionName = _sectionName;
            return _sectionName;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return itemValue;
        }

        public int getLevel() {
            return level;
        }

        public String getLabel() {
            return label;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getHint() {
            return hint;
        }

        /**
         * Always returns true, so every object element becomes an item. -1 is passed as the
         * fallback for level.
         */
        public boolean parseJson(JSONObject entryJson) {
            key = JsonUtils.optString(entryJson, StringDecryptor.decrypt2(new byte[]{}, 161), "");
            itemValue = JsonUtils.optString(entryJson, StringDecryptor.decrypt2(new byte[]{}, 86), "");
            JsonUtils.optString(entryJson, StringDecryptor.decrypt2(new byte[]{}, 145), "");
            label = JsonUtils.optString(entryJson, StringDecoder.decode(new byte[]{}, 135), "");
            JsonUtils.optInt(entryJson, StringDecoder.decode(new byte[]{}, 216), -1);
            level = JsonUtils.optInt(entryJson, StringDecryptor.decrypt2(new byte[]{}, 33), -1);
            hint = JsonUtils.optString(entryJson, StringDecoder.decode(new byte[]{}, 4), "");
            return true;
        }
    }

    public class EntryList extends ArrayList<ConfigEntry> {
    }

    /**
     * properties mirrors the parsed fields as strings, plus the joined tags and every extras pair,
     * in one map for lookup by name.
     */
    public static class ConfigEntry {
        public String name;
        public String value;
        public final HashMap<String, String> properties = new HashMap<>();

        public int priority;
        public String type;
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        public boolean parseJson(JSONObject entryJson) {
            name = JsonUtils.optString(entryJson, StringDecoder.decode(new byte[]{}, 222), "");
            value = JsonUtils.optString(entryJson, StringDecoder.decode(new byte[]{}, 31), "");
            type = JsonUtils.optString(entryJson, StringDecryptor.decrypt2(new byte[]{}, 96), "");
            // Passes 100 as the fallback priority.
            priority = JsonUtils.optInt(entryJson, StringDecoder.decode(new byte[]{}, 85), 100);
            String tagString = JsonUtils.optString(entryJson, StringDecoder.decode(new byte[]{}, 209), "");
            if (!TextUtils.isEmpty(tagString)) {
                // String.split treats its argument as a regular expression, so the separator is
                // matched as a pattern.
                tags = tagString.split(StringDecryptor.decrypt2(new byte[]{}, 212));
            }
            properties.put(StringDecoder.decode(new byte[]{}, 250), name);
            properties.put(StringDecryptor.decrypt2(new byte[]{}, 6), value);
            properties.put(StringDecryptor.decrypt2(new byte[]{}, 174), type);
            // Priority is stored as decimal text; a priority of 100 is stored as "100".
            properties.put(StringDecoder.decode(new byte[]{}, 146), "" + priority);
            if (tags != null) {
                String str = "";
                for (String tag : tags) {
                    // A separator is appended after every tag, including the last.
                    str += tag;
                    str += StringDecoder.decode(new byte[]{}, 7);
                }
                // Cuts one character from the end of the joined string, the part that follows the
                // final tag.
                str = str.substring(0, str.length() - 1);
                properties.put(StringDecoder.decode(new byte[]{}, 247), str);
            }
            // extras stays null when the key is absent. It is created before reading, so a failure
            // partway leaves a partial map.
            if (entryJson.has(StringDecoder.decode(new byte[]{}, 110))) {
                try {
                    extras = new HashMap<>();
                    JSONObject exts = entryJson.getJSONObject(StringDecoder.decode(new byte[]{}, 186));
                    JSONArray names = exts.names();
                    if (names != null) {
                        for (int idx = 0; idx < names.length(); idx++) {
                            extras.put(names.getString(idx), exts.getString(names.getString(idx)));
                            // Extras share the properties map with the standard fields, and they
                            // are written after them, so an extras key equal to one of those names
                            // overwrites its value.
                            properties.put(names.getString(idx), exts.getString(names.getString(idx)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public static class SectionList extends ArrayList<ConfigSection> {
    }

    public static class Rule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * Always returns true, so a malformed rule is still added, with whatever was read before
         * the failure.
         */
        public boolean parseJson(JSONObject ruleJson) {
            JsonUtils.optString(ruleJson, StringDecoder.decode(new byte[]{}, 117), "");
            try {
                byte[] data = new byte[]{(byte) 108, (byte) 5, (byte) 97, (byte) 18};
                // The names array is required: if it is missing, the JSONException is caught, both
                // lists stay empty and the rule is still accepted.
                JSONArray rulesJsonArray = ruleJson.getJSONArray(StringDecoder.decode(data, 31));
                for (int idx = 0; idx < rulesJsonArray.length(); idx++) {
                    names.add(rulesJsonArray.getString(idx));
                }
                if (ruleJson.has(StringDecryptor.decrypt2(new byte[]{}, 146))) {
                    JSONArray idsJsonArray = ruleJson.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 199));
                    for (int idx = 0; idx < idsJsonArray.length(); idx++) {
                        // getInt throws on a value that is not numeric, which stops the loop and
                        // leaves only the ids read before it.
                        ids.add(idsJsonArray.getInt(idx));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class RuleList extends ArrayList<Rule> {
    }
}
