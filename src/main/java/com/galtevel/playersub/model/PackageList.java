/*
 * Wraps a list of Package objects in a single public field named bouquets.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class PackageList {
    public List<Package> bouquets;
}
