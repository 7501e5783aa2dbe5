package com.vivo.mobilead.model;

/** What AdSelector made of the sources' loads: the ids it chose by and the ad chosen. */
public class AdLoadResult {
    public String primaryId;
    public String secondaryId;
    public String token;
    public String sourceInfo;
    public String codes;
    public String details;
    public String winnerId;
    /**
     * Both ids start at -1, which marks them as not set.
     */
    public int weightedId = -1;
    public int selectedId = -1;
    public Object loadedAd;
}
