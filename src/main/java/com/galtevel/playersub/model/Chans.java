/*
 * Holds a public list of Chan objects under the field name channels.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class Chans {
    public List<Chan> channels;
}
