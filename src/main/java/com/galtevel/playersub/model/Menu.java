package com.galtevel.playersub.model;

public class Menu {
    public String title;
    public int[] iconId;

    /**
     * Varargs keep all the icon ids passed; with none passed, iconId is an empty array, not null.
     */
    public Menu(String title, int... iconId) {
        this.title = title;
        this.iconId = iconId;
    }
}
