/*
 * Holds one product's fields as strings plus a list of Currency entries, and renders them all on
 * one line through toString.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class ProductInfoNew {
    public String product_model;
    public String produc_type;
    public String produc_valid;
    public String product_name;
    public String product_price;
    public String currency;
    public List<Currency> price_by_currency;
    @Override
    public String toString(){
        StringBuilder sb=new StringBuilder();
        // String concatenation prints a null field as the text null, for example
        // product_name:null.
        sb.append("ProductInfoNew:{ "+"product_model:"+product_model+",produc_type:"+produc_type+",produc_valid:"+produc_valid+",product_name:"+product_name+",product_price:"+product_price+",currency:"+currency);
        sb.append(",price_by_currency:[ ");
        // A null list prints as empty brackets instead of throwing; each entry is followed by a
        // comma, so two entries print as a,b, inside the brackets.
        if (price_by_currency != null) {
            for (Currency currency : price_by_currency) {
                sb.append(currency.toString()+",");
            }
        }
        sb.append(" ]");
        return sb.toString();
    }
}
