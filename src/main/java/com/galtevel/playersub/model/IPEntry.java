/*
 * Five public String fields describing a country, city and postcode; no logic.
 */
package com.galtevel.playersub.model;

public class IPEntry {
    public String type;
    public String countryCode;
    public String countryName;
    public String city;
    public String postcode;
}
