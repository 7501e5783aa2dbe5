package com.vivo.mobilead.model.constant;

import com.vivo.mobilead.model.ApiEndpoints;

/** Where on the ad a click came from, under the name the app card uses: ApiEndpoints.ClickSource's values. */
public class ClickSource {
    /**
     * This is the same constant, not a copy, so == against ApiEndpoints.ClickSource.APP_CARD
     * holds.
     */
    public static final ApiEndpoints.ClickSource APP_CARD = ApiEndpoints.ClickSource.APP_CARD;
}
