/*
 * Wraps one of a Cat, a VodChan or a VodChannel so lists of categories and channels share one item
 * type; each constructor sets exactly one. getTitle, isFavorite and isLock use vodChan first, then
 * vodChannel, then pack, and the setters change that same object and save it through DBManager.
 * The static convert methods build one container per list element.
 */
package com.galtevel.playersub.model;

import com.galtevel.playersub.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class VodChanContainer {
    public Cat pack;
    public VodChan vodChan;
    public VodChannel vodChannel;

    public static List<VodChanContainer> convertPackage(List<Cat> packageList) {
        List<VodChanContainer> containers = new ArrayList<>();
        // A null list throws NullPointerException; an empty list gives an empty result.
        for (Cat pack : packageList) {
            containers.add(new VodChanContainer(pack));
        }
        return containers;
    }

    /**
     * Builds ChanContainer objects rather than VodChanContainer, one per VodChan.
     */
    public static List<ChanContainer> convertVodChanToChan(List<VodChan> vodChanList) {
        List<ChanContainer> containers = new ArrayList<>();
        for (VodChan vodChan : vodChanList) {
            containers.add(new ChanContainer(vodChan));
        }
        return containers;
    }

    public static List<VodChanContainer> convertChannel(List<VodChan> channelList) {
        List<VodChanContainer> containers = new ArrayList<>();
        for (VodChan vodChan : channelList) {
            containers.add(new VodChanContainer(vodChan));
        }
        return containers;
    }

    /**
     * Gives the same result as convertChannel: each element goes through the VodChan constructor,
     * so vodChannel stays null.
     */
    public static List<VodChanContainer> convertVodChannel(List<VodChan> channelList) {
        List<VodChanContainer> containers = new ArrayList<>();
        for (VodChan vodChan : channelList) {
            containers.add(new VodChanContainer(vodChan));
        }
        return containers;
    }


    public VodChan getChannel() {
        return vodChan;
    }

    public Cat getPack() {
        return pack;
    }

    public VodChanContainer(Cat pack) {
        this.pack = pack;
    }

    public VodChanContainer(VodChan vodChan) {
        this.vodChan = vodChan;
    }

    public VodChanContainer(VodChannel vodChannel) {
        this.vodChannel = vodChannel;
    }

    public String getTitle() {
        if (null != vodChan) {
            return vodChan.channelTitle;
        } else if (null != vodChannel) {
            return vodChannel.name;
        }
        // Reached only when both channel fields are null; if pack is also null, reading
        // categoryName throws NullPointerException.
        return pack.categoryName;
    }

    public boolean isFavorite() {
        Boolean favorite = false;
        if (null != vodChan) {
            favorite = vodChan.isFavorite;
        } else if (null != vodChannel) {
            favorite = vodChannel.isFavorite;
        } else {
            favorite = pack.isFavorite;
        }
        // The Boolean is unboxed on return, so a null flag on the chosen object, such as a VodChan
        // built with isFavorite null, throws NullPointerException.
        return favorite;
    }

    public boolean isLock() {
        Boolean lock = false;
        if (null != vodChan) {
            lock = vodChan.isLock;
        } else if (null != vodChannel) {
            lock = vodChannel.isLock;
        } else {
            lock = pack.isLock;
        }
        return lock;
    }

    public void setIsFavorite(boolean favorite) {
        if (null != vodChan) {
            vodChan.setIsFavorite(favorite);
            // Saves right after the change so the flag persists; the object written is the same
            // one isFavorite reads, since both follow vodChan, vodChannel, pack order.
            DBManager.saveVodChan(vodChan);
        } else if (null != vodChannel) {
            vodChannel.setIsFavorite(favorite);
            DBManager.saveVodChannel(vodChannel);
        } else {
            pack.setIsFavorite(favorite);
            DBManager.saveCat(pack);
        }
    }

    public void setIsLock(boolean lock) {

        // Same precedence as isLock, so a container holding both vodChan and vodChannel updates
        // and saves only vodChan.
        if (null != vodChan) {
            vodChan.setIsLock(lock);
            DBManager.saveVodChan(vodChan);
        } else if (null != vodChannel) {
            vodChannel.setIsLock(lock);
            DBManager.saveVodChannel(vodChannel);
        } else {
            pack.setIsLock(lock);
            DBManager.saveCat(pack);
        }
    }

    public VodChannel getVodChannel() {
        return vodChannel;
    }
}
