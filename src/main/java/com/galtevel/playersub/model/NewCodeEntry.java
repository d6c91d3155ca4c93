/*
 * Pairs an int status with a new_code string as public fields; no logic.
 */
package com.galtevel.playersub.model;

public class NewCodeEntry {
    public int status;
    public String new_code;
}
