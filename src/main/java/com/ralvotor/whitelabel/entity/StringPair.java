package com.ralvotor.whitelabel.entity;

import java.io.Serializable;

/**
 * A key and value, e.g. a gallery image URL and its caption.
 */
public class StringPair implements Serializable {
    /**
     * There are no setters, so the pair is fixed once built.
     */
    private String key;
    private String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
