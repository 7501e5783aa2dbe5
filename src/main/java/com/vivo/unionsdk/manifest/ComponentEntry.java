/*
 * Immutable entry identified only by its name; MetaEntry reuses it and adds a value.
 */
package com.vivo.unionsdk.manifest;

/**
 * 清单中的组件，按类名标识
 */
public class ComponentEntry {
    private final String name;

    public ComponentEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
