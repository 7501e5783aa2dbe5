package com.vivo.mobilead.model;

/**
 * 广告服务地址。服务器由设置 vivoad.server 指定，未设置时指向本机。
 */
public class ApiEndpoints {

    /**
     * The property is read once, when the class loads; setting it later does not change the URLs.
     */
    private static final String SERVER = System.getProperty("vivoad.server", "http://127.0.0.1");

    public static final String AD_URL = SERVER + "/ad";
    public static final String MODEL_URL = SERVER + "/model";
    public static final String REPORT_URL = SERVER + "/report";

    /** The event an ad's tracking URL is for: its value is the type the answer gives each URL. */
    public enum AdModel {
        /**
         * The values are matched against numbers in the answer, not against ordinals. Reordering
         * the constants is harmless; renumbering them is not.
         */
        DEFAULT(0), SHOW(1), CLICK(2), VIDEO_COMPLETE(3);

        private final int value;

        AdModel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where on the ad a click came from. */
    public enum ClickSource {
        DEFAULT(0), CLICK(1), VIEW(2), APP_CARD(3), WIDGET_EVENT(4), VIEW_CLICK(5), AD_VIEW(6);

        private final int key;

        ClickSource(int key) {
            this.key = key;
        }

        /** Its key in the ad config's parameters. */
        public int getKey() {
            return key;
        }
    }
}
