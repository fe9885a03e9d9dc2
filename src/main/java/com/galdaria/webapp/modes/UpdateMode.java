package com.galdaria.webapp.modes;

/**
 * Answer of api_updata: the newest version code and where its package is.
 */
public class UpdateMode {

    private UpdateDatas datas;

    public UpdateDatas getDatas() {
        return datas;
    }

    public static class UpdateDatas {

        /**
         * The underscores match the json keys; v_no is 0 when missing.
         */
        private int v_no;
        private String app_path;

        public int getV_no() {
            return v_no;
        }

        public String getApp_path() {
            return app_path;
        }
    }
}
