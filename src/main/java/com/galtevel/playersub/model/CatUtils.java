/*
 * Converts between Cat and CatSeries by copying the same five values, categoryId, categoryName,
 * parentId, isFavorite and isLock, into a new object of the other type. The list overloads keep
 * input order and return a fresh ArrayList, empty for an empty input.
 */
package com.galtevel.playersub.model;

import java.util.ArrayList;
import java.util.List;

public class CatUtils {

    public  static CatSeries Cat2CatSeries(Cat cat){
        return new CatSeries(cat.categoryId, cat.categoryName, cat.parentId, cat.isFavorite, cat.isLock);
    }

    /**
     * Builds each CatSeries inline rather than calling the single-object overload, so any change
     * to the copied fields must be made in both places.
     */
    public  static List<CatSeries> Cat2CatSeries(List<Cat> cats) {
        List<CatSeries> catSeriesList = new ArrayList<>();
        for (int i = 0; i < cats.size(); i++) {
            Cat temp = cats.get(i);
            catSeriesList.add(new CatSeries(temp.categoryId, temp.categoryName, temp.parentId, temp.isFavorite, temp.isLock));
        }
        return catSeriesList;
    }
    public  static List<Cat> CatSeries2Cat(List<CatSeries> catSeriesList) {
        List<Cat> catList = new ArrayList<>();
        for (int i = 0; i < catSeriesList.size(); i++) {
            CatSeries temp = catSeriesList.get(i);
            catList.add(new Cat(temp.categoryId, temp.categoryName, temp.parentId, temp.isFavorite, temp.isLock));
        }
        return catList;
    }
}
