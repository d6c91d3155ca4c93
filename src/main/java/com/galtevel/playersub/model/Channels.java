/*
 * Holds a public list of Channel objects under the field name channels.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class Channels {
    public List<Channel> channels;
}
