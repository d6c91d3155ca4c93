/*
 * Wraps a list of Epg entries under the field epg_listings; no logic.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class Listings {
    public List<Epg> epg_listings;
}
