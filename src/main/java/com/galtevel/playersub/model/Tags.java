/*
 * Holds a language string and a handler_name string; fields only.
 */
package com.galtevel.playersub.model;

public class Tags {
    public String language;
    public String handler_name;
}
