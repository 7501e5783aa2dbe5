package com.vivo.mobilead.model.endpoints;

import com.vivo.mobilead.model.ApiEndpoints;

/** Where on the ad a click came from, under the name the action views use: ApiEndpoints.ClickSource's values. */
public class ClickSource {
    /**
     * This is the same enum constant, key 2, so == and switch treat both names alike.
     */
    public static final ApiEndpoints.ClickSource VIEW = ApiEndpoints.ClickSource.VIEW;
}
