/*
 * Maps an XMLTV programme element for Simple XML parsing and greenDAO storage. start, stop and
 * channel are attributes, while title and desc are optional child elements that stay null when
 * absent. channelS holds the channel's string id from the feed, matching EpgChannelInfo.channelId,
 * not a row key. id is null until the DAO assigns a row on insert.
 */
package com.galtevel.playersub.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An xmltv.php &lt;programme&gt; element, stored in the EPG_PROGRAMME_INFO table; times keep the
 * XMLTV form "yyyyMMddHHmmss +HHMM". id is the local row id and is not read from XML.
 */
@Root(name = "programme", strict = false)
public class EpgProgrammeInfo {

    /**
     * Row key; it is null after parsing and EpgProgrammeInfoDao sets it after insert.
     */
    public Long id;
    /**
     * Simple XML treats an attribute as required unless stated otherwise, so a programme without
     * start fails to parse, and the same holds for stop and channel.
     */
    @Attribute(name = "start")
    public String startTime;
    @Attribute(name = "stop")
    public String stopTime;
    /**
     * Holds the channel id string, which links this programme to an EpgChannelInfo through its
     * channelId.
     */
    @Attribute(name = "channel")
    public String channelS;
    /**
     * required = false lets a programme without a title parse and leaves title null.
     */
    @Element(required = false)
    public String title;
    @Element(required = false)
    public String desc;

    /**
     * No-argument constructor, so Simple XML can create the object before it fills the fields.
     */
    public EpgProgrammeInfo() {
    }

    public EpgProgrammeInfo(Long id, String startTime, String stopTime, String channelS, String title, String desc) {
        this.id = id;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.channelS = channelS;
        this.title = title;
        this.desc = desc;
    }
    public Long getId() {
        return this.id;
    }
    public String getStartTime() {
        return this.startTime;
    }
    public String getStopTime() {
        return this.stopTime;
    }
    public String getChannelS() {
        return this.channelS;
    }
    public String getTitle() {
        return this.title;
    }
    public String getDesc() {
        return this.desc;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
    public void setChannelS(String channelS) {
        this.channelS = channelS;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
