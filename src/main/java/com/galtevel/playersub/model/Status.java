/*
 * Pairs a status string with a msg string; data only.
 */
package com.galtevel.playersub.model;

public class Status {
    public String status;
    public String msg;
}
