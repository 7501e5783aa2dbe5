/*
 * Adds an immutable value to a ComponentEntry name, so getName comes from the parent class.
 */
package com.vivo.unionsdk.manifest;

/**
 * 清单中的 meta-data，值为空时只要求存在
 */
public class MetaEntry extends ComponentEntry {
    private final String value;

    public MetaEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
