/*
 * Holds a currency with its price and original price, all as strings; toString lists the three
 * values.
 */
package com.galtevel.playersub.model;

public class Currency {
    public String currency;
    public String price;
    public String original_price;

    @Override
    public String toString() {
        return "Currency:{ currency:"+currency+",price:"+price+",original_price:"+original_price;
    }
}
