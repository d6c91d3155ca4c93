/*
 * Gson model: each @SerializedName maps the quoted JSON key to its field, and @Expose includes the
 * field when Gson is set to honor that annotation.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeInfo {
    @SerializedName("code")
    @Expose
    public String code;

    /**
     * The JSON key is matched case-sensitively, so only "Xurl" fills this field.
     */
    @SerializedName("Xurl")
    @Expose
    public String Xurl;

    @SerializedName("status")
    @Expose
    public Integer status;

    @SerializedName("timezone")
    @Expose
    public String timezone;


    @SerializedName("exp_date")
    @Expose
    public String expDate;

    /**
     * Kept as a String; no conversion to a number happens here.
     */
    @SerializedName("exp_timestamp")
    @Expose
    public String expTimestamp;

    @SerializedName("code_type")
    @Expose
    public String codeType;

}
