package com.vivo.ad.model;

/** One ad source of a position in the ad model, with its priority, weight and rate. */
public class WeightedAdItem {
    public int id;
    public int sourceId;
    public String slotId;
    public int priority;
    public float weight;
    public float rate;

    public boolean isAvailable() {
        // Both weight and rate must be above zero. Zero or less in either makes the source
        // unavailable.
        return weight > 0 && rate > 0;
    }
}
