/*
 * Holds five strings that Gson fills from the JSON keys token, reseller_id, qrimg, link and msg;
 * @Expose matters only to a Gson set to skip fields without it.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Renew {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("reseller_id")
    @Expose
    public String resellerId;
    @SerializedName("qrimg")
    @Expose
    public String qrimg;
    @SerializedName("link")
    @Expose
    public String link;
    @SerializedName("msg")
    @Expose
    public String msg;

}
