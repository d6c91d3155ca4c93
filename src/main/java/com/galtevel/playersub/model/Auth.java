/*
 * Pairs the code_info and renew_info JSON objects of one reply; a missing key leaves its field
 * null.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Auth {
    @SerializedName("code_info")
    @Expose
    public CodeInfo codeInfo;
    @SerializedName("renew_info")
    @Expose
    public RenewInfo renewInfo;
}
