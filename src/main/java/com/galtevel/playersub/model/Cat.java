/*
 * Carries one category: id, name and parent id come from JSON, while the favorite and lock flags
 * start false and are stored alongside them by CatDao in the CAT table.
 */
package com.galtevel.playersub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cat {

    @SerializedName("category_id")
    @Expose
    public Long categoryId;
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("parent_id")
    @Expose
    public Long parentId;
    /**
     * Neither flag carries a JSON name annotation; both start false for objects built with the
     * no-argument constructor.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;

    public Cat() {
    }

    /**
     * CatDao builds rows through this constructor and passes null for any NULL column, so the
     * flags can be null here.
     */
    public Cat(Long categoryId, String categoryName, Long parentId, Boolean isFavorite, Boolean isLock) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
    }
    public Long getCategoryId() {
        return this.categoryId;
    }
    public String getCategoryName() {
        return this.categoryName;
    }
    public Long getParentId() {
        return this.parentId;
    }
    public Boolean getIsFavorite() {
        return this.isFavorite;
    }
    public Boolean getIsLock() {
        return this.isLock;
    }
    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }
}
