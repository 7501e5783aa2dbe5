package com.vivo.mobilead.model;

/** The reported events and click sources under the names the template reward view uses: ApiEndpoints' values. */
public class ReportConstants {

    /** An ad's event, by the type of the tracking URLs it is reported to (none of the answer's for the video's own). */
    public static class Event {
        public static final ApiEndpoints.AdModel EXPOSURE = ApiEndpoints.AdModel.SHOW;
        public static final ApiEndpoints.AdModel CLICK = ApiEndpoints.AdModel.CLICK;
        /**
         * Both video events map to DEFAULT, so their type cannot tell them apart. This
         * VIDEO_COMPLETE is not ApiEndpoints.AdModel.VIDEO_COMPLETE.
         */
        public static final ApiEndpoints.AdModel VIDEO_START = ApiEndpoints.AdModel.DEFAULT;
        public static final ApiEndpoints.AdModel VIDEO_COMPLETE = ApiEndpoints.AdModel.DEFAULT;
    }

    /** Where a click came from: a tap, or a template widget's interaction (slide, shake). */
    public static class ClickSource {
        public static final ApiEndpoints.ClickSource CLICK = ApiEndpoints.ClickSource.CLICK;
        /**
         * INTERACTION is WIDGET_EVENT, key 4.
         */
        public static final ApiEndpoints.ClickSource INTERACTION = ApiEndpoints.ClickSource.WIDGET_EVENT;
    }
}
