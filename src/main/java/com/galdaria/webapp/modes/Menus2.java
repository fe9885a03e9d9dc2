/*
 * A Gson-filled menu file: the list of MenuItem2 entries plus background and text colours for the
 * normal and pressed states, kept as strings.
 */
package com.galdaria.webapp.modes;

import java.util.List;

/**
 * A menu file (bottom.json, left_menu.json): its items and colours such as "#ffffff".
 */
public class Menus2 {

    /**
     * Null when the JSON has no items key.
     */
    private List<MenuItem2> items;
    private String itemNormalColor;
    private String itemPressColor;
    private String textNormalColor;
    private String textPressColor;

    public List<MenuItem2> getItems() {
        return items;
    }

    public String getItemNormalColor() {
        return itemNormalColor;
    }

    public String getItemPressColor() {
        return itemPressColor;
    }

    public String getTextNormalColor() {
        return textNormalColor;
    }

    public String getTextPressColor() {
        return textPressColor;
    }
}
