/*
 * Lists the app's menu entries, each with a display name and a numeric code, and maps a code back
 * to its entry.
 */
package com.cytadex.oopt_lo.data;

public enum MenuItems {
    MAP("Карта", 1), OOPT("ООПТ", 2), ECO("Маршруты", 3), AR("Считать AR", 4),
    FIRE("Сообщить", 5), CONTACTS("Контакты", 6);

    private int code;
    private String name;

    MenuItems(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Codes 1 to 6 match the constants' own codes. Any other value, such as 0 or 7, falls back to
     * MAP rather than null, so a caller always gets an entry.
     */
    public static MenuItems getMenuItem_Id(int menuId) {
        MenuItems menuItem = null;
        switch (menuId) {
            case 1:
                menuItem = MAP;
                break;
            case 2:
                menuItem = OOPT;
                break;
            case 3:
                menuItem = ECO;
                break;
            case 4:
                menuItem = AR;
                break;
            case 5:
                menuItem = FIRE;
                break;
            case 6:
                menuItem = CONTACTS;
                break;
            default:
                menuItem = MAP;
        }
        return menuItem;
    }
}
