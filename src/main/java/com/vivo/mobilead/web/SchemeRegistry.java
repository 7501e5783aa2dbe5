package com.vivo.mobilead.web;

import java.util.HashMap;
import java.util.Map;

/** The app package that a link scheme must open in, where one is registered. */
public class SchemeRegistry {
    public static final Map<String, String> schemePackages = new HashMap<>();
}
