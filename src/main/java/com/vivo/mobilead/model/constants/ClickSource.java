package com.vivo.mobilead.model.constants;

import com.vivo.mobilead.model.ApiEndpoints;

/** Where on the ad a click came from, under the name the reward view uses: ApiEndpoints.ClickSource's values. */
public class ClickSource {
    /**
     * This is ClickSource.CLICK, key 1, the same constant as a plain tap.
     */
    public static final ApiEndpoints.ClickSource CLICK_BUTTON = ApiEndpoints.ClickSource.CLICK;
}
