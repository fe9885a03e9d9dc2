/*
 * A Gson-filled menu entry: name, title, target url, display style, and the icon names for the
 * normal and pressed states. There are no setters; Gson sets the fields by name from the JSON.
 */
package com.galdaria.webapp.modes;

/**
 * One item of bottom.json or left_menu.json. style: 1 icon and text, 2 icon, 3 text.
 */
public class MenuItem2 {

    private String name;
    private String title;
    private String url;
    private int style;
    private String iconNormal;
    private String iconPress;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getStyle() {
        return style;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public String getIconPress() {
        return iconPress;
    }
}
