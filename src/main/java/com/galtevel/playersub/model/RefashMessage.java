/*
 * Wraps a single int theme fixed at construction; getTheme returns it unchanged.
 */
package com.galtevel.playersub.model;

public class RefashMessage {
    int theme;
    public RefashMessage(int theme) {
        this.theme = theme;
    }
    public int getTheme() {
        return theme;
    }
}
