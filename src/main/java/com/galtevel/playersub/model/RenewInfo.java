/*
 * Groups a Renew, a Load and an Ad object, which Gson fills from the JSON keys renew, load and ad.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewInfo {

    @SerializedName("renew")
    @Expose
    public Renew renew;
    @SerializedName("load")
    @Expose
    public Load load;
    @SerializedName("ad")
    @Expose
    public Ad ad;

}
