/*
 * Holds one live channel as read from a JSON feed through Gson annotations and stored through
 * ChanDao. Five fields carry JSON names, and the local flags default to false or 0. Identity rests
 * on channelTitle alone: equals and hashCode both use it, and ChanDao uses it as the primary key.
 * Because of that, two entries with the same title collapse into one in sets and in the table.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chan {


    /**
     * The SerializedName values are the JSON keys Gson reads and writes; the Java field names may
     * differ freely, as catId shows.
     */
    @SerializedName("channel_title")
    @Expose
    public String channelTitle;
    @SerializedName("channel_id")
    @Expose
    public Long channelId;
    @SerializedName("channel_url")
    @Expose
    public String channelUrl;
    @SerializedName("channel_thumbnail")
    @Expose
    public String channelThumbnail;
    @SerializedName("category_id")
    @Expose
    public Long catId;
    /**
     * These five fields have no Expose annotation, so a Gson built to require Expose skips them
     * and leaves them at the defaults given here. A tv_archive_duration without a value stays
     * null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Boolean adult = false;
    public Integer tv_archive = 0;
    public Long tv_archive_duration;

    /**
     * Leaves the field defaults in place; Gson can use it when it builds objects from JSON.
     */
    public Chan() {
    }
    /**
     * Argument order matches ChanDao column order 0 to 9, which ChanDao.readEntity depends on;
     * nulls passed here overwrite the false and 0 defaults.
     */
    public Chan(String channelTitle, Long channelId, String channelUrl, String channelThumbnail, Long catId, Boolean isFavorite, Boolean isLock, Boolean adult, Integer tv_archive, Long tv_archive_duration) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.channelThumbnail = channelThumbnail;
        this.catId = catId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.adult = adult;
        this.tv_archive = tv_archive;
        this.tv_archive_duration = tv_archive_duration;
    }
    @Override
    public boolean equals(Object obj) {
        if(obj==null){ return false;}
        if(this == obj){ return true;}
        if(! (obj instanceof  Chan)) return false;
        // Only titles are compared, so a Chan titled "News" with channelId 1 equals one titled
        // "News" with channelId 2.
        if (this.getChannelTitle().equals(((Chan) obj).getChannelTitle())){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, so equal objects always share a hash; a
        // null title hashes to 0.
        return channelTitle == null ? 0 : channelTitle.hashCode();
    }
    public Boolean getAdult() {
        return this.adult;
    }
    public Long getCatId() {
        return this.catId;
    }
    public Long getChannelId() {
        return this.channelId;
    }
    public String getChannelThumbnail() {
        return this.channelThumbnail;
    }
    public String getChannelTitle() {
        return this.channelTitle;
    }
    public String getChannelUrl() {
        return this.channelUrl;
    }
    public Boolean getIsFavorite() {
        return this.isFavorite;
    }
    public Boolean getIsLock() {
        return this.isLock;
    }
    public Integer getTv_archive() {
        return this.tv_archive;
    }
    public Long getTv_archive_duration() {
        return this.tv_archive_duration;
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
    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }
    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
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
    public void setTv_archive(Integer tv_archive) {
        this.tv_archive = tv_archive;
    }
    public void setTv_archive_duration(Long tv_archive_duration) {
        this.tv_archive_duration = tv_archive_duration;
    }
}
