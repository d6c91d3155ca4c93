/*
 * Wraps a list of VodChan objects in a public channels field.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class VodChans {
    public List<VodChan> channels;
}
