/*
 * Holds an int status, a message and a list of ProductInfoNew, and renders all of it through
 * toString, which nests each entry's own toString.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class RenewProductsNew {
    public int status;
    public String message;
    public List<ProductInfoNew> data;

    @Override
    public String toString(){
        StringBuilder sb=new StringBuilder();
        sb.append("RenewProductsNew:{ "+"status:"+status+",message:"+message);
        sb.append(",data:[ ");
        // A null data list prints as empty brackets instead of throwing.
        if (data != null) {
            for (ProductInfoNew productInfoNew : data) {
                sb.append(productInfoNew.toString()+",");
            }
        }
        sb.append(" ]");
        return sb.toString();
    }
}
