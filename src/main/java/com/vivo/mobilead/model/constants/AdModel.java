package com.vivo.mobilead.model.constants;

import com.vivo.mobilead.model.ApiEndpoints;

/** An ad's reported events under the names the reward view uses: ApiEndpoints.AdModel's values. */
public class AdModel {
    /**
     * These are the same constants: EVENT_SHOW has value 1 and EVENT_CLICK value 2.
     */
    public static final ApiEndpoints.AdModel EVENT_SHOW = ApiEndpoints.AdModel.SHOW;
    public static final ApiEndpoints.AdModel EVENT_CLICK = ApiEndpoints.AdModel.CLICK;
}
