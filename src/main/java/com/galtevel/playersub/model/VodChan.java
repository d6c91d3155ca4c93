/*
 * Holds one channel entry. Gson fills the annotated fields from JSON keys such as channel_id and
 * channel_thumbnail, while isFavorite, isLock and adult are local flags that start false. Getters
 * and setters give plain access, and VodChanContainer reads isFavorite and isLock directly and
 * writes them through the setters before saving the object.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VodChan {
    @SerializedName("channel_id")
    @Expose
    public Long channelId;
    @SerializedName("channel_title")
    @Expose
    public String channelTitle;
    @SerializedName("channel_type")
    @Expose
    public String channelType;
    @SerializedName("channel_url")
    @Expose
    public String channelUrl;
    /**
     * The JSON key is channel_thumbnail, singular, while the field and its accessors use the
     * plural channelThumbnails.
     */
    @SerializedName("channel_thumbnail")
    @Expose
    public String channelThumbnails;
    /**
     * Filled from the JSON key category_id, not from a key named catId.
     */
    @SerializedName("category_id")
    @Expose
    public Long catId;
    @SerializedName("series")
    @Expose
    public String series;
    @SerializedName("sets")
    @Expose
    public String sets;

    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Boolean adult = false;

    public Boolean getAdult() {
        return adult;
    }

    public Long getCatId() {
        return catId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public String getChannelThumbnails() {
        return channelThumbnails;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public String getSeries() {
        return series;
    }

    public String getSets() {
        return sets;
    }

    public void setAdult(Boolean adult) {
        this.adult = adult;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setChannelThumbnails(String channelThumbnails) {
        this.channelThumbnails = channelThumbnails;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    /**
     * Assigns every field in parameter order, including the three flags, so their false defaults
     * are replaced even by null.
     */
    public VodChan(Long channelId, String channelTitle, String channelType, String channelUrl, String channelThumbnails,
                   Long catId, String series, String sets, Boolean isFavorite, Boolean isLock, Boolean adult) {
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.channelType = channelType;
        this.channelUrl = channelUrl;
        this.channelThumbnails = channelThumbnails;
        this.catId = catId;
        this.series = series;
        this.sets = sets;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.adult = adult;
    }

    /**
     * Keeps the field initializers, so the three flags start false; Gson uses this constructor
     * when it creates instances.
     */
    public VodChan() {
    }
}
