/*
 * Maps Integer keys to lists of SeriesEntry under episodes, next to an XSeriesInfo; Gson parses
 * the JSON object's string keys into Integer.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SeriesEpisodes {
    @SerializedName("episodes")
    @Expose
    public Map<Integer, List<SeriesEntry>> episodes;
    @SerializedName("info")
    @Expose
    public XSeriesInfo info;
}
