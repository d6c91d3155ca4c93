/*
 * Wraps one of a Channel, a VodChannel or a Package so that lists of any of the three can be shown
 * and edited through one type. Each constructor sets just one of the three fields, and the static
 * convert methods wrap every element of a list, keeping its order. The read methods check channel
 * first, then vodChannel, and fall back to pack. The setters change the wrapped object and then
 * store it with the DBManager save method that matches its kind.
 */
package com.galtevel.playersub.model;

import com.galtevel.playersub.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelContainer {
    public Channel channel;

    public VodChannel vodChannel;

    public Package pack;

    public ChannelContainer(Channel channel) {
        this.channel = channel;
    }

    public ChannelContainer(Package pack) {
        this.pack = pack;
    }

    public ChannelContainer(VodChannel vodChannel) {
        this.vodChannel = vodChannel;
    }

    /**
     * Builds a new list with one container per element, in the same order; an empty list gives an
     * empty result, and a null list throws NullPointerException in the loop.
     */
    public static List<ChannelContainer>convertChannel(List<Channel> channels) {
        List<ChannelContainer>channelContainers = new ArrayList<>();
        for (Channel channel:channels) {
            channelContainers.add(new ChannelContainer(channel));
        }
        return channelContainers;
    }

    public static List<ChannelContainer>convertPackage(List<Package> packages) {
        List<ChannelContainer>channelContainers = new ArrayList<>();
        for (Package pack:packages) {
            channelContainers.add(new ChannelContainer(pack));
        }
        return channelContainers;
    }

    public static List<ChannelContainer>convertVodChannel(List<VodChannel> vodChannels) {
        List<ChannelContainer>channelContainers = new ArrayList<>();
        for (VodChannel vodChannel:vodChannels) {
            channelContainers.add(new ChannelContainer(vodChannel));
        }
        return channelContainers;
    }

    public Channel getChannel() {
        return channel;
    }

    public Package getPack() {
        return pack;
    }

    /**
     * Precondition for this and the other read and write methods: at least one of the three fields
     * must be set, since the last branch reads pack without a null check.
     */
    public String getTitle() {
        if (channel != null) {
            return channel.name;
        } else if (vodChannel != null) {
            return vodChannel.name;
        }
        return pack.name;
    }

    public VodChannel getVodChannel() {
        return vodChannel;
    }

    public boolean isFavorite() {
        if (channel != null) {
            return channel.isFavorite;
        } else if (vodChannel != null) {
            return vodChannel.isFavorite;
        }
        return pack.isFavorite;
    }

    public boolean isLock() {
        if (channel != null) {
            return channel.isLock;
        } else if (vodChannel != null) {
            return vodChannel.isLock;
        }
        return pack.isLock;
    }

    /**
     * The flag is set before saving so the stored row carries the new value; setIsLock below
     * follows the same order.
     */
    public void setIsFavorite(boolean isFavorite) {
        if (channel != null) {
            channel.setIsFavorite(isFavorite);
            DBManager.saveChannel(channel);
        } else if (vodChannel != null) {
            vodChannel.setIsFavorite(isFavorite);
            DBManager.saveVodChannel(vodChannel);
        } else {
            pack.setIsFavorite(isFavorite);
            DBManager.savePackage(pack);
        }
    }

    public void setIsLock(boolean isLock) {
        if (channel != null) {
            channel.setIsLock(isLock);
            DBManager.saveChannel(channel);
        } else if (vodChannel != null) {
            vodChannel.setIsLock(isLock);
            DBManager.saveVodChannel(vodChannel);
        } else {
            pack.setIsLock(isLock);
            DBManager.savePackage(pack);
        }
    }
}
