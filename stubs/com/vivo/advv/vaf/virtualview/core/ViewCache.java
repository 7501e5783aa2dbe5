package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VirtualView library (see VafContext): the cache a template's widgets are built with, which
 * keeps each attribute whose value is bound from the ad's data (the widget, the attribute, the value, its type).
 */
public class ViewCache {
    private final List<Object[]> items = new ArrayList<>();

    public void put(ViewBase view, int key, String value, int type) {
        items.add(new Object[]{view, key, value, type});
    }
}
