/*
 * Holds descriptive fields that Gson fills from the JSON keys named in each @SerializedName;
 * nested inside SeriesEntry as its info.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeriesInfo {
    @SerializedName("movie_image")
    @Expose
    public String movieImage;
    @SerializedName("plot")
    @Expose
    public String plot;
    @SerializedName("releasedate")
    @Expose
    public String releasedate;
    @SerializedName("cast")
    @Expose
    public String cast;
    @SerializedName("director")
    @Expose
    public String director;
    @SerializedName("genre")
    @Expose
    public String genre;
    /**
     * durationSecs is a Long, so it stays null when the key is absent; duration is a separate
     * string field.
     */
    @SerializedName("duration_secs")
    @Expose
    public Long durationSecs;
    @SerializedName("duration")
    @Expose
    public String duration;
    @SerializedName("rating")
    @Expose
    public String rating;

}
