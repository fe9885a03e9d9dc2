/*
 * Gson fills both classes by field name, so navigtionMenu, id, name and icon must match the JSON
 * keys exactly.
 */
package com.galdaria.webapp.modes;

import java.util.List;

/**
 * nav_menu.json: {"navigtionMenu": [{"id": 100, "name": ..., "icon": mipmap name}, ...]}.
 */
public class NavMenuConfig {

    /**
     * Null when the key is missing.
     */
    private List<NavigtionMenu> navigtionMenu;

    public List<NavigtionMenu> getNavigtionMenu() {
        return navigtionMenu;
    }

    public static class NavigtionMenu {

        private int id;
        private String name;
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
