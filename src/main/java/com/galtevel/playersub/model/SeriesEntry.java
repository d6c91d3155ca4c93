/*
 * Holds one series entry as Gson fills it from JSON; each JSON key is the one in @SerializedName,
 * which can differ from the Java name, as with episode_num and container_extension.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeriesEntry {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("episode_num")
    @Expose
    public String episodeNum;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("container_extension")
    @Expose
    public String containerExtension;
    @SerializedName("info")
    @Expose
    public SeriesInfo info;
    @SerializedName("custom_sid")
    @Expose
    public String customSid;
    /**
     * added is a primitive int, so a missing key leaves it 0 rather than null, unlike the String
     * fields.
     */
    @SerializedName("added")
    @Expose
    public int added;
    @SerializedName("season")
    @Expose
    public String season;
    @SerializedName("direct_source")
    @Expose
    public String directSource;

}
