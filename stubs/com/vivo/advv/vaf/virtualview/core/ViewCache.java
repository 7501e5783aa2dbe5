package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the VirtualView library (see VafContext): the cache a template's widgets are built with. */
public class ViewCache {
}
