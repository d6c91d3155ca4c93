/*
 * Holds a codename and codepass pair; the getters only read, and the fields stay public.
 */
package com.galtevel.playersub.model;

public class PwdInfo {
    public String codename;
    public String codepass;

    public String getCodename() {
        return codename;
    }

    public String getCodepass() {
        return codepass;
    }
}
