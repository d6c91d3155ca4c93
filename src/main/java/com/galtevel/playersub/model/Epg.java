/*
 * Holds one EPG listing with getters only; no setters or constructor arguments exist, so fields
 * can only be filled from outside the class, for example by reflection.
 */
package com.galtevel.playersub.model;

public class Epg {
    private String title;
    private String start;
    private String end;
    private String description;
    private String start_timestamp;
    private String stop_timestamp;
    /**
     * An int rather than a boolean, and it stays 0 when never set.
     */
    private int has_archive;

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getDescription() {
        return description;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public int getHas_archive() {
        return has_archive;
    }
}
