/*
 * Gson model of series details, where SerializedName maps each JSON key onto a field.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSeriesInfo {
    @SerializedName("cover")
    @Expose
    public String cover;
    @SerializedName("plot")
    @Expose
    public String plot;
    @SerializedName("cast")
    @Expose
    public String cast;
    @SerializedName("backdrop_path")
    @Expose
    public List<String> backdropPath;

    /**
     * Returns the first backdrop path, or null when the list is null or empty.
     */
    public String getBackdrop() {
        if (backdropPath != null && backdropPath.size() > 0) {
            return backdropPath.get(0);
        }
        return null;
    }
}
