/*
 * Wraps a list of VodChannel entries in a public channels field.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class VodChannels {
    public List<VodChannel> channels;
}
