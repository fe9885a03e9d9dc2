/*
 * Holds the answer of api_adve as Gson fills it: a code, plus AdveDatas with the ad picture, the
 * ad link and the display time. Both classes are Serializable and have fixed serialVersionUIDs, so
 * a copy stored as text reads back.
 */
package com.galdaria.webapp.modes;

import java.io.Serializable;

/**
 * Answer of api_adve; kept serialized in preferences by SplashFragment.
 */
public class AdveMode implements Serializable {

    /**
     * Fixed so that copies already stored still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String code;
    private AdveDatas datas;

    public String getCode() {
        return code;
    }

    public AdveDatas getDatas() {
        return datas;
    }

    public static class AdveDatas implements Serializable {

        private static final long serialVersionUID = 1L;

        private String ad_pic;
        private String ad_url;
        /** How long the ad shows, in ms. */
        private long ad_delay_time;

        public String getAd_pic() {
            return ad_pic;
        }

        public String getAd_url() {
            return ad_url;
        }

        public long getAd_delay_time() {
            return ad_delay_time;
        }

        public void setAd_delay_time(long ad_delay_time) {
            this.ad_delay_time = ad_delay_time;
        }
    }
}
