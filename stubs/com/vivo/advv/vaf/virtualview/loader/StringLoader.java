package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the VirtualView library (see VafContext): the string table of the templates, each
 * attribute name under its id; a name it does not hold is 0 unless it is to be added.
 */
public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    public int getStringId(String name, boolean add) {
        Integer id = ids.get(name);
        if (id == null && add) {
            id = ids.size() + 1;
            ids.put(name, id);
        }
        return id == null ? 0 : id;
    }
}
