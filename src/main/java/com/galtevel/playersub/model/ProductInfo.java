/*
 * Groups string fields for one product, plus a map of string keys to string values held in
 * products_currency; data only.
 */
package com.galtevel.playersub.model;

import java.util.Map;

public class ProductInfo {
    public String products_model;
    public String products_categrory;
    public String products_model_short;
    public String products_image;
    public String products_price;
    public String products_name;
    public Map<String,String> products_currency;
}
