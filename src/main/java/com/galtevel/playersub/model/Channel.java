/*
 * Holds one channel entry as plain public fields with matching getters and setters. It has no JSON
 * or database annotations, and no equals or hashCode, so instances are compared by reference.
 * Besides name, ch and logo it keeps a "current" and a "next" group of text fields, each with
 * start, end and description strings, plus a pack id, favorite and lock flags, an open count and a
 * last-time value.
 */
package com.galtevel.playersub.model;

public class Channel {

    /**
     * Free-form strings; nothing here checks their format or checks them for null.
     */
    public String name;
    public String ch;
    public String logo;
    /**
     * The current group: start_current, end_current and desc_current belong with current, and
     * every one of them is a String, including the start and end values.
     */
    public String current;
    public String start_current;
    public String end_current;
    public String desc_current;
    /**
     * The next group mirrors the current group field for field, with the _next suffix.
     */
    public String next;
    public String start_next;
    public String end_next;
    public String desc_next;
    /**
     * A Long id with no reference kept to any object it points to.
     */
    public Long packId;
    /**
     * Wrapper types with no defaults, unlike Chan, so a Channel built with the empty constructor
     * has null flags, openTimes and lastTime.
     */
    public Boolean isFavorite;
    public Boolean isLock;
    public Integer openTimes;
    public Long lastTime;

    /**
     * Leaves every field null.
     */
    public Channel() {}
    /**
     * Takes all sixteen fields in declaration order; mixing up the many String arguments would not
     * raise a compile error.
     */
    public Channel(String name, String ch, String logo, String current, String start_current, String end_current, String desc_current, String next, String start_next, String end_next, String desc_next, Long packId, Boolean isFavorite, Boolean isLock, Integer openTimes, Long lastTime) {
        this.name = name;
        this.ch = ch;
        this.logo = logo;
        this.current = current;
        this.start_current = start_current;
        this.end_current = end_current;
        this.desc_current = desc_current;
        this.next = next;
        this.start_next = start_next;
        this.end_next = end_next;
        this.desc_next = desc_next;
        this.packId = packId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.openTimes = openTimes;
        this.lastTime = lastTime;
    }
    public String getCh() {
        return this.ch;
    }
    public String getCurrent() {
        return this.current;
    }
    public String getDesc_current() {
        return this.desc_current;
    }
    public String getDesc_next() {
        return this.desc_next;
    }
    public String getEnd_current() {
        return this.end_current;
    }
    public String getEnd_next() {
        return this.end_next;
    }
    public Boolean getIsFavorite() {
        return this.isFavorite;
    }
    public Boolean getIsLock() {
        return this.isLock;
    }
    public Long getLastTime() {
        return this.lastTime;
    }
    public String getLogo() {
        return this.logo;
    }
    public String getName() {
        return this.name;
    }
    public String getNext() {
        return this.next;
    }
    public Integer getOpenTimes() {
        return this.openTimes;
    }
    public Long getPackId() {
        return this.packId;
    }
    public String getStart_current() {
        return this.start_current;
    }
    public String getStart_next() {
        return this.start_next;
    }
    public void setCh(String ch) {
        this.ch = ch;
    }
    public void setCurrent(String current) {
        this.current = current;
    }
    public void setDesc_current(String desc_current) {
        this.desc_current = desc_current;
    }
    public void setDesc_next(String desc_next) {
        this.desc_next = desc_next;
    }
    public void setEnd_current(String end_current) {
        this.end_current = end_current;
    }
    public void setEnd_next(String end_next) {
        this.end_next = end_next;
    }
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }
    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNext(String next) {
        this.next = next;
    }
    public void setOpenTimes(Integer openTimes) {
        this.openTimes = openTimes;
    }
    public void setPackId(Long packId) {
        this.packId = packId;
    }
    public void setStart_current(String start_current) {
        this.start_current = start_current;
    }
    public void setStart_next(String start_next) {
        this.start_next = start_next;
    }
}
