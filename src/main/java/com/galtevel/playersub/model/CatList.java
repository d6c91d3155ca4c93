package com.galtevel.playersub.model;

import java.util.List;

public class CatList {
    /**
     * Null, not empty, when the JSON has no "category" key.
     */
    public List<Cat> category;
}
