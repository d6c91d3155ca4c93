/*
 * Holds a status string, a message and a list of ProductInfo.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class RenewProducts {
    public String status;
    public String message;
    public List<ProductInfo> product_info;
}
