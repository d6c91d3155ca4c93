/*
 * Focus, selection and refresh calls shared by the menu panel views.
 */
package com.galtevel.playersub.widget;

public interface Container {
    void updateView();

    void hideIndicator();

    void getFocus();

    int getSelection();

    void resumeFocus();

    boolean hasFocus();
}
