/*
 * Plain entity registered with PackageDao in DaoSession, holding seven nullable fields with a
 * getter and setter for each. The Long key, the wrapper Booleans and the Long parentId all accept
 * null.
 */
package com.galtevel.playersub.model;

public class Package {

    public Long id;
    public String name;
    public String logo;
    public String type;
    /**
     * A Boolean wrapper, so null is distinct from false; unboxing it without a null check throws
     * NullPointerException.
     */
    public Boolean isFavorite;
    public Boolean isLock;
    /**
     * Nullable Long, so having no parent value (null) is distinct from zero.
     */
    public Long parentId;

    /**
     * The no-argument constructor leaves every field null, and the all-arguments constructor sets
     * all seven fields in one call.
     */
    public Package() {}

    public Package(Long id, String name, String logo, String type, Boolean isFavorite, Boolean isLock, Long parentId) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.type = type;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.parentId = parentId;
    }
    public Long getId() {
        return this.id;
    }
    public String getName() {
        return this.name;
    }
    public String getLogo() {
        return this.logo;
    }
    public String getType() {
        return this.type;
    }
    public Boolean getIsFavorite() {
        return this.isFavorite;
    }
    public Boolean getIsLock() {
        return this.isLock;
    }
    public Long getParentId() {
        return this.parentId;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
