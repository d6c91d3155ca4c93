/*
 * A plain holder for one VOD entry, with public fields and matching getters and setters.
 * VodChannelDao stores it in the VOD_CHANNEL table with name as the primary key, so two entries
 * with the same name share one row. Long and Boolean wrappers are used so that every field can be
 * null, and the DAO writes a null field as SQL NULL.
 */
package com.galtevel.playersub.model;

public class VodChannel {

    /**
     * Primary key in VodChannelDao. It must be set before an insert, because the NAME column is
     * NOT NULL.
     */
    public String name;
    public String ch;
    public String logo;
    public String date;
    public String actors;
    public String desc;
    public Long packId;
    /**
     * Stored as INTEGER 1 or 0 by VodChannelDao, and read back as true for any nonzero value.
     */
    public Boolean isFavorite;
    public Boolean isLock;

    public VodChannel() {}

    /**
     * Parameters follow the table's column order, 0 to 8, which VodChannelDao.readEntity relies on
     * when it builds an entity from a cursor row.
     */
    public VodChannel(String name, String ch, String logo, String date, String actors, String desc, Long packId, Boolean isFavorite, Boolean isLock) {
        this.name = name;
        this.ch = ch;
        this.logo = logo;
        this.date = date;
        this.actors = actors;
        this.desc = desc;
        this.packId = packId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
    }
    public String getName() {
        return this.name;
    }
    public String getCh() {
        return this.ch;
    }
    public String getLogo() {
        return this.logo;
    }
    public String getDate() {
        return this.date;
    }
    public String getActors() {
        return this.actors;
    }
    public String getDesc() {
        return this.desc;
    }
    public Long getPackId() {
        return this.packId;
    }
    public Boolean getIsFavorite() {
        return this.isFavorite;
    }
    public Boolean getIsLock() {
        return this.isLock;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setCh(String ch) {
        this.ch = ch;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setActors(String actors) {
        this.actors = actors;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setPackId(Long packId) {
        this.packId = packId;
    }
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }
}
