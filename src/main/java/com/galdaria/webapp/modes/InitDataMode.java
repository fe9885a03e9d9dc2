package com.galdaria.webapp.modes;

/**
 * Answer of api_init: a code and the server's data, kept as Gson reads it (maps, lists, values).
 */
public class InitDataMode {

    private String code;
    /**
     * Object lets Gson take any json shape without a fixed class.
     */
    private Object datas;

    @Override
    public String toString() {
        return "InitDataMode{code=" + code + ", datas=" + datas + "}";
    }
}
