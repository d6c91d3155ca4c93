/*
 * Bundles an int type code with a Chan and a VodChan into one mutable object. Nothing here checks
 * either reference for null or gives the type code a meaning.
 */
package com.galtevel.playersub.model;

public class ChanAndVodMessage {

  private  int type;
  private  Chan chan;
  private VodChan vodChan;

  public ChanAndVodMessage(int type, Chan chan, VodChan vodChan) {
    this.type = type;
    this.chan = chan;
    this.vodChan = vodChan;
  }

  public Chan getChan() {
    return this.chan;
  }

  public int getType() {
    return type;
  }

  public VodChan getVodChan() {
    return this.vodChan;
  }

  public void setChan(Chan chan) {
    this.chan = chan;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setVodChan(VodChan vodChan) {
    this.vodChan = vodChan;
  }
}
