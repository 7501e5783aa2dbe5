package com.vivo.mobilead.model;

import com.vivo.ad.model.AdChannel;
import com.vivo.ad.model.WeightedAdItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ad model: its status, ad sources, the sources of each position and each source's timeout. */
public class AdDetail {
    /**
     * This is static and mutable, so a change reaches every model at once.
     */
    public static long defaultTimeout = 5000;
    public int status;
    public List<AdChannel> channels;
    public HashMap<String, List<WeightedAdItem>> slotItems;
    public Map<Integer, Long> timeouts;
}
