package com.vivo.ad.model;

/** An ad source of the ad model: its id and name. */
public class AdChannel {
    /**
     * Public fields, set directly by whoever fills the model.
     */
    public int id;
    public String name;
}
