/*
 * Wraps one int layout type, set at construction and read back unchanged.
 */
package com.galtevel.playersub.model;

public class ChangeVedioLayout {
  int layoutType = 0;

  public ChangeVedioLayout(int layoutType) {
    this.layoutType = layoutType;
  }

  public int getLayoutType() {
    return layoutType;
  }
}
