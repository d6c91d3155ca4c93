/*
 * Carries one int theme, set at construction and read back through getTheme.
 */
package com.galtevel.playersub.model;

public class RefashEPGMessage {
    int theme;
    public RefashEPGMessage(int theme) {
        this.theme = theme;
    }
    public int getTheme() {
        return theme;
    }
}
