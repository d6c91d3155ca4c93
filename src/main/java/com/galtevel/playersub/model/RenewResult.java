/*
 * Holds seven string fields, among them old and new codes and an order number; data only.
 */
package com.galtevel.playersub.model;

public class RenewResult {
    public String resultStatusCode;
    public String resultMessage;
    public String status;
    public String oldCode;
    public String newCode;
    public String orderNo;
    public String payment_message;
}
