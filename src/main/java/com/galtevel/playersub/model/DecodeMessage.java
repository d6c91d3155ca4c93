/*
 * Carries one int decode type, set at construction and read back unchanged.
 */
package com.galtevel.playersub.model;

public class DecodeMessage {
  int decodeType = 0;

  public DecodeMessage(int decodeType) {
    this.decodeType = decodeType;
  }

  public int getDecodeType() {
    return decodeType;
  }
}
