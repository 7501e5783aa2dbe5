/*
 * XmlConfigParser constructs one of these from a map of a tag's attribute names to their values.
 */
package app.remoteconfig;

import java.util.HashMap;

public class TagAttributes {
    public TagAttributes(HashMap<String, String> map) {
    }
}
