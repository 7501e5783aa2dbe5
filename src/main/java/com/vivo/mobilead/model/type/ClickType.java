package com.vivo.mobilead.model.type;

import com.vivo.mobilead.model.ApiEndpoints;

/** Where on the ad a click came from, under the name the clickable views use: ApiEndpoints.ClickSource's values. */
public class ClickType {
    /**
     * This holds ApiEndpoints.ClickSource.CLICK, key 1, not a separate type.
     */
    public static final ApiEndpoints.ClickSource CLICK = ApiEndpoints.ClickSource.CLICK;
}
