/*
 * Holds the channel and programme lists of one tv answer; each list stays null, not empty, when
 * the answer has no such elements, because required is false.
 */
package com.galtevel.playersub.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The &lt;tv&gt; answer of xmltv.php, read by SimpleXmlConverterFactory.
 */
@Root(name = "tv", strict = false)
public class EpgResult {
    @ElementList(entry = "channel", inline = true, required = false)
    public List<EpgChannelInfo> channelInfolist;
    @ElementList(entry = "programme", inline = true, required = false)
    public List<EpgProgrammeInfo> programmeInfoList;
}
