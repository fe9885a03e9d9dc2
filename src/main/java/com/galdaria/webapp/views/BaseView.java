/*
 * Callback contract through which a view receives error reports.
 */
package com.galdaria.webapp.views;

public interface BaseView {

    /**
     * 错误信息回调
     */
    void error(String error, Object msg);
}
