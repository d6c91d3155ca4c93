package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_vod_info: its "info" object has the same keys as an episode's info, so it reuses
 * SeriesInfo. vodChan and movieName are set locally, not read from JSON.
 */
public class MovieInfo {
    @SerializedName("info")
    @Expose
    public SeriesInfo info;

    private transient VodChan vodChan;
    private transient String movieName;

    public VodChan getVodChan() {
        return vodChan;
    }

    public void setVodChan(VodChan vodChan) {
        this.vodChan = vodChan;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }
}
