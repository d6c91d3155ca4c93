/*
 * Supplies twelve two-digit month strings and eleven year strings starting at the current year,
 * all filled once when the class loads.
 */
package com.galtevel.playersub.model;

import java.util.Calendar;

public class MonthOne {
    public static final String[] month = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    public static final String[] years = new String[11];

    static {
        // If the current year is Y, years holds Y through Y+10 and does not change while the
        // process runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year + i);
        }
    }
}
