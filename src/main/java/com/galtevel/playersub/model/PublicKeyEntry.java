/*
 * Pairs an integer status with an api_key string; fields only.
 */
package com.galtevel.playersub.model;

public class PublicKeyEntry {
    public int status;
    public String api_key;
}
