package com.vivo.ad.model;

import java.io.Serializable;

/** A reward the ad's popup offers: its value. */
public class RewardItem implements Serializable {
    /**
     * Fixed at construction, with no setter.
     */
    private final int value;

    public RewardItem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
