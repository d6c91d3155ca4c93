/*
 * Maps an XMLTV channel element to fields for both Simple XML parsing and greenDAO storage.
 * channelId comes from the id attribute and displayName from the display-name child, while id
 * stays null until the DAO assigns a row on insert.
 */
package com.galtevel.playersub.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An xmltv.php &lt;channel&gt; element, stored in the EPG_CHANNEL_INFO table; id is the local row
 * id and is not read from XML.
 */
@Root(name = "channel", strict = false)
public class EpgChannelInfo {

    /**
     * Row key; it is null after XML parsing and EpgChannelInfoDao.updateKeyAfterInsert fills it.
     */
    public Long id;
    @Attribute(name = "id")
    public String channelId;
    @Element(name = "display-name")
    public String displayName;

    /**
     * No-argument constructor, so Simple XML can create the object before it sets the fields.
     */
    public EpgChannelInfo() {
    }

    public EpgChannelInfo(Long id, String channelId, String displayName) {
        this.id = id;
        this.channelId = channelId;
        this.displayName = displayName;
    }
    public Long getId() {
        return this.id;
    }
    public String getChannelId() {
        return this.channelId;
    }
    public String getDisplayName() {
        return this.displayName;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
