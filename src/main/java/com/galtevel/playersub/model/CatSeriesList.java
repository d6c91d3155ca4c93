/*
 * Holds a list of CatSeries under the field category, with no behaviour.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class CatSeriesList {
    public List<CatSeries> category;
}
