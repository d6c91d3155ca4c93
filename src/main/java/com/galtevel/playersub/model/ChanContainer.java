/*
 * Wraps exactly one of a Chan, Cat, CatSeries or VodChan so that mixed lists can be shown and
 * edited through one API. Each constructor sets a single field, and every accessor picks whichever
 * field is non-null in a fixed order of checks. The favorite and lock setters change the wrapped
 * object and then write it through DBManager right away.
 */
package com.galtevel.playersub.model;

import com.galtevel.playersub.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ChanContainer {
    public Chan chan;
    public Cat cat;
    public CatSeries catSeries;
    public VodChan vodChan;

    /**
     * Each constructor fills one field and leaves the other three null; the branching accessors
     * below rely on that.
     */
    public ChanContainer(Chan chan) {
        this.chan = chan;
    }
    public ChanContainer(Cat pack) {
        this.cat = pack;
    }
    public ChanContainer(CatSeries catSeries) {
        this.catSeries = catSeries;
    }

    public ChanContainer(VodChan vodChan) {
        this.vodChan = vodChan;
    }
    /**
     * The convert helpers wrap each element in list order and return a new list, empty for an
     * empty input.
     */
    public static  List<ChanContainer> convertChannel(List<Chan> chans) {
        List<ChanContainer> rets = new ArrayList<>();
        for (Chan temp : chans) {
            rets.add( new ChanContainer(temp));
        }
        return rets;
    }

    public static List<ChanContainer> convertVodChan(List<VodChan> vods) {
        List<ChanContainer> rets = new ArrayList<>();
        for (VodChan temp : vods) {
            rets.add( new ChanContainer(temp));
        }
        return rets;
    }
    public static List<ChanContainer> convertPackage(List<Cat> packages) {
        List<ChanContainer> rets = new ArrayList<>();
        for (Cat temp : packages) {
            rets.add( new ChanContainer(temp));
        }
        return rets;
    }
    public static List<ChanContainer> convertVodCatSeries(List<CatSeries> catSeriesList) {
        List<ChanContainer> rets = new ArrayList<>();
        for (CatSeries temp : catSeriesList) {
            rets.add( new ChanContainer(temp));
        }
        return rets;
    }
    public CatSeries getCatSeries(){
        return  catSeries;
    }
    /**
     * Checks chan, then vodChan, then catSeries, and otherwise returns cat, so the result is null
     * only if cat was null too.
     */
    public Object getChanOrCat() {
        if (chan != null) {
            return chan;
        }
        if (vodChan != null) {
            return vodChan;
        }
       if (catSeries != null) {
            return  catSeries;
        }
        return cat;
    }
    /**
     * Returns the thumbnail field for channels and VOD entries; categories have no image, so they
     * give null.
     */
    public String getChanURl() {
        if (chan != null) {
            return chan.channelThumbnail;
        }
        if (vodChan != null) {
            return vodChan.channelThumbnails;
        }
        return null;
    }

    public Chan getChannel() {
        return chan;
    }

    public Cat getPack() {
        return cat;
    }

    /**
     * Falls through to cat.categoryName, so a container must hold one of the four objects.
     */
    public String getTitle() {
        if (chan != null) {
            return chan.channelTitle;
        } else if (catSeries != null) {
            return catSeries.categoryName;
        }else if (vodChan != null) {
           return vodChan.channelTitle;
       }
        return cat.categoryName;
    }

      /**
       * Cat and CatSeries both report "cat", so callers cannot tell the two apart by this string;
       * getCatSeries or getPack is needed for that.
       */
      public String getType() {
        if (chan != null) {
            return "chan";
        }else if (vodChan != null) {
            return "movie";
        }else if (cat != null) {
            return "cat";
        }else if (catSeries != null) {
            return "cat";
        }
        return null;
    }
    public VodChan getVodChan(){ return vodChan; }
    /**
     * The chosen object's Boolean flag is unboxed into a boolean, so that flag must not be null.
     */
    public boolean isFavorite() {
        if (chan != null) {
            return chan.isFavorite;
        } else if (catSeries != null) {
            return catSeries.isFavorite;
        } else if (vodChan != null) {
            return vodChan.isFavorite;
        } else {
            return cat.isFavorite;
        }
    }

    public boolean isLock() {
        if (chan != null) {
            return chan.isLock;
        } else if (catSeries != null) {
            return catSeries.isLock;
        } else if (vodChan != null) {
            return vodChan.isLock;
        } else {
            return cat.isLock;
        }
    }

    /**
     * Each branch saves to the store that matches its type, so the change is stored at once rather
     * than on some later call.
     */
    public void setIsFavorite(boolean isFav) {
        if (chan != null) {
            chan.setIsFavorite(isFav);
            DBManager.saveChannel(chan);
        } else if (catSeries != null) {
            catSeries.setIsFavorite(isFav);
            DBManager.saveCatSeries(catSeries);
        }else if (vodChan != null) {
            vodChan.setIsFavorite(isFav);
            DBManager.saveVodChan(vodChan);
        } else {
            cat.setIsFavorite(isFav);
            DBManager.saveCat(cat);
        }
    }

    public void setIsLock(boolean isLock) {
        if (chan != null) {
            chan.setIsLock(isLock);
            DBManager.saveChannel(chan);
        } else if (catSeries != null) {
            catSeries.setIsLock(isLock);
            DBManager.saveCatSeries(catSeries);
        } else if (vodChan != null) {
            vodChan.setIsLock(isLock);
            DBManager.saveVodChan(vodChan);
        } else {
            cat.setIsLock(isLock);
            DBManager.saveCat(cat);
        }
    }
}
