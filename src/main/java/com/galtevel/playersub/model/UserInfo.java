/*
 * Holds four identifying strings: activeCode, mac, serial and model. The no-argument constructor
 * leaves all four null.
 */
package com.galtevel.playersub.model;

public class UserInfo {
    public String activeCode;
    public String mac;
    public String serial;
    public String model;

    public UserInfo() {
    }

    public UserInfo(String activeCode, String mac, String serial, String model) {
        this.activeCode = activeCode;
        this.mac = mac;
        this.serial = serial;
        this.model = model;
    }
}
