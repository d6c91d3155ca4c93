package com.galtevel.playersub.model;

import java.util.List;

/**
 * Newer product response; status is an int, unlike RenewProducts.
 */
public class RenewProductsNew {
    public int status;
    public String message;
    public List<ProductInfoNew> data;

    @Override
    public String toString(){
        StringBuilder sb=new StringBuilder();
        sb.append("RenewProductsNew:{ "+"status:"+status+",message:"+message);
        sb.append(",data:[ ");
        // Throws NullPointerException when data is null; entries also call
        // ProductInfoNew.toString, which can throw the same way.
        for (ProductInfoNew productInfoNew : data) {
            sb.append(productInfoNew.toString()+",");
        }
        sb.append(" ]");
        return sb.toString();
    }
}
