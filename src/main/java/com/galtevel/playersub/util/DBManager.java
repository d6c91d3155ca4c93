/*
 * Keeps a local greenDAO cache of live channels, VOD entries, categories, packages and EPG data in
 * one database, and merges fresh server lists into it. All access goes through one lazily created
 * DaoMaster and DaoSession pair, opened by getDaoMaster and getDaoSession. The sync methods share
 * one pattern: reset the incoming entities' flags, copy favourite and lock state from cached rows
 * with the same title, name or id, remove stale rows, then write in one transaction. The
 * Observable builders chain ApiManager calls with throttleFirst so that mostly the first item
 * arrives, subscribing on the IO scheduler and delivering on the Android main thread.
 */
package com.galtevel.playersub.util;

import android.content.Context;
import android.os.Build;

import com.galtevel.playersub.core.App;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatDao;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.CatSeriesDao;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.ChanDao;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.ChannelContainer;
import com.galtevel.playersub.model.ChannelDao;
import com.galtevel.playersub.model.Channels;
import com.galtevel.playersub.model.Chans;
import com.galtevel.playersub.model.DaoMaster;
import com.galtevel.playersub.model.DaoSession;
import com.galtevel.playersub.model.EpgChannelInfo;
import com.galtevel.playersub.model.EpgChannelInfoDao;
import com.galtevel.playersub.model.EpgProgrammeInfo;
import com.galtevel.playersub.model.EpgProgrammeInfoDao;
import com.galtevel.playersub.model.EpgResult;
import com.galtevel.playersub.model.Package;
import com.galtevel.playersub.model.PackageDao;
import com.galtevel.playersub.model.PackageList;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChanContainer;
import com.galtevel.playersub.model.VodChanDao;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.model.VodChannelDao;
import com.galtevel.playersub.net.ApiManager;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;

public class DBManager {

    /**
     * Created once by getDaoSession and then shared by every query and write below, so all methods
     * read and write through this single session.
     */
    private static DaoSession daoSession;
    /**
     * Built lazily by getDaoMaster over the writable "channels.db" database; clearDBData and
     * clearData reach that database directly through it.
     */
    private static DaoMaster daoMaster;
    /**
     * Cache filled by either getUserInfo overload; the no-argument overload rebuilds it only while
     * it is still null.
     */
    private static UserInfo userInfo;


    /**
     * Drops and then recreates every table DaoMaster defines, which leaves the schema in place
     * with no rows. The true flags make the drop use IF EXISTS and the create use IF NOT EXISTS,
     * so a missing table is not an error.
     */
    public static void clearDBData() {
        DaoMaster.dropAllTables(getDaoMaster().getDatabase(), true);
        DaoMaster.createAllTables(getDaoMaster().getDatabase(), true);
    }

    /**
     * Does the same table reset as clearDBData and then calls SP.clearAll(). The cached userInfo
     * field is not reset here, so getUserInfo() keeps returning the object built before the call.
     */
    public static void clearData() {
        DaoMaster.dropAllTables(getDaoMaster().getDatabase(), true);
        DaoMaster.createAllTables(getDaoMaster().getDatabase(), true);
        SP.clearAll();
    }

    /**
     * Returns the cached object when there is one. Otherwise it builds one from
     * SP.get("active_code") through the overload, which also stores it, so later calls reuse that
     * object even if the stored code changes.
     */
    public static UserInfo getUserInfo() {
        if (userInfo==null){
            return getUserInfo(SP.get("active_code"));
        }
        return userInfo;
    }

    /**
     * Always builds a new UserInfo from the given code, the DeviceUtil MAC and serial (the serial
     * lookup is given App.sContext) and Build.MODEL, and overwrites the cache with it.
     */
    public static UserInfo getUserInfo(String macCode) {
        userInfo = new UserInfo(macCode, DeviceUtil.getMac(), DeviceUtil.getSerial(App.sContext), Build.MODEL);
        return userInfo;
    }

    /**
     * Matches the title exactly and returns the first row, or null when none match. No ordering is
     * set, so when several rows share a title, the one returned depends on the database's row
     * order.
     */
    public static Chan getChan(String channelTitle) {
        List<Chan> datas = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.ChannelTitle.eq(channelTitle))
                .list();
        if (datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    /**
     * Filters on the CatId column, so it returns the first Chan in category catId, or null when
     * that category has no rows.
     */
    public static Chan getChanById(long catId) {
        List<Chan> list = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(catId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * update rewrites an existing row found by the entity's key and never inserts, unlike
     * saveChannel(Channel) further down, which uses insertOrReplace.
     */
    public static void saveChannel(Chan chan) {
        getDaoSession().getChanDao().update(chan);
    }

    public static VodChan getVodChan(String channelTitle) {
        List<VodChan> datas = getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.ChannelTitle.eq(channelTitle))
                .list();
        if (datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    public static void saveVodChan(VodChan chan) {
        getDaoSession().getVodChanDao().update(chan);
    }

    /**
     * load looks the row up by primary key and returns null when no row has that key.
     */
    public static Channel getChannel(String channel_id) {
        return getDaoSession().getChannelDao().load(channel_id);
    }

    public static VodChannel getVodChannel(String channel_id) {
        return getDaoSession().getVodChannelDao().load(channel_id);
    }


    public static void saveChannel(Channel channel) {
        getDaoSession().getChannelDao().insertOrReplace(channel);
    }

    /**
     * Writes the whole list in one transaction; an entity whose key already exists replaces that
     * row instead of adding a second one.
     */
    public static void saveChannels(List<Channel> list) {
        getDaoSession().getChannelDao().insertOrReplaceInTx(list);
    }


    public static void deleteChannel(Channel channel) {
        getDaoSession().getChannelDao().delete(channel);
    }

    public static void deleteChannel(VodChannel channel) {
        getDaoSession().getVodChannelDao().delete(channel);
    }

    public static void saveVodChannel(VodChannel channel) {
        getDaoSession().getVodChannelDao().insertOrReplace(channel);
    }


    private static void deleteDBChans() {
        getDaoSession().getChanDao().deleteAll();
    }

    private static void deleteAllVodChans() {
        getDaoSession().getVodChanDao().deleteAll();
    }

    public static void deleteChan(Chan chan) {
        getDaoSession().getChanDao().delete(chan);
    }

    public static void deleteVodChan(VodChan chan) {
        getDaoSession().getVodChanDao().delete(chan);
    }


    public static void saveChans(List<Chan> chans) {
        getDaoSession().getChanDao().insertOrReplaceInTx(chans);
    }


    /**
     * Returns only rows flagged favourite or locked, the only rows whose state syncChansAll
     * carries over into a fresh list.
     */
    private static List<Chan> getChans() {
        return getDaoSession().getChanDao().queryBuilder()
                .whereOr(ChanDao.Properties.IsFavorite.eq(true), ChanDao.Properties.IsLock.eq(true)).list();
    }

    private static List<VodChan> getVodChans() {
        return getDaoSession().getVodChanDao().queryBuilder()
                .whereOr(VodChanDao.Properties.IsFavorite.eq(true), VodChanDao.Properties.IsLock.eq(true)).list();
    }

    public static List<Chan> getChans(long catId) {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(catId)).list();
    }


    /**
     * Collects favourites from four tables and joins them in a fixed order: live chans, then
     * categories, then series, then VOD chans. A table with no favourites adds nothing, so the
     * result is empty rather than null when there are none.
     */
    public static List<ChanContainer> loadFavoriteChan() {
        List<Chan> chanList = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.IsFavorite.eq(true)).list();
        List<VodChan> vodList = getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.IsFavorite.eq(true)).list();
        List<Cat> categoryList = getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.IsFavorite.eq(true)).list();
        List<CatSeries> seriesList = getDaoSession().getCatSeriesDao().queryBuilder().where(CatSeriesDao.Properties.IsFavorite.eq(true)).list();
        List<ChanContainer> favoriteList = ChanContainer.convertChannel(chanList);
        favoriteList.addAll(ChanContainer.convertPackage(categoryList));
        favoriteList.addAll(ChanContainer.convertVodCatSeries(seriesList));
        favoriteList.addAll(VodChanContainer.convertVodChanToChan(vodList));
        return favoriteList;
    }

    /**
     * Same idea for the channel, package and VOD channel tables, joined in that order.
     */
    public static List<ChannelContainer> loadFavoriteChannels() {
        List<Channel> chanList = getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.IsFavorite.eq(true)).list();
        List<Package> categoryList = getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.IsFavorite.eq(true)).list();
        List<VodChannel> vodList = getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.IsFavorite.eq(true)).list();
        List<ChannelContainer> favoriteList = ChannelContainer.convertChannel(chanList);
        favoriteList.addAll(ChannelContainer.convertPackage(categoryList));
        favoriteList.addAll(ChannelContainer.convertVodChannel(vodList));
        return favoriteList;
    }


    /**
     * mode 0 returns every archived channel, and 1 returns those in the category given by
     * catId. Any other value gives an empty list, never null.
     */
    public static List<Chan> loadCacheUpData(int mode, long catId) {
        List<Chan> list = new ArrayList<>();
        if (mode == 0) {
            list = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.Tv_archive.eq(1)).list();
        } else if (mode == 1) {
            list = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.Tv_archive.eq(1), ChanDao.Properties.CatId.eq(catId)).list();
        }
        return list;
    }

    public static List<VodChan> getVodChan(long catId, String type) {
        return getDaoSession().getVodChanDao().queryBuilder()
                .where(VodChanDao.Properties.CatId.eq(catId), VodChanDao.Properties.ChannelType.eq(type)).list();
    }

    public static List<VodChan> getVodChanList(long catId, String type) {
        return getDaoSession().getVodChanDao().queryBuilder()
                .where(VodChanDao.Properties.ChannelType.eq(type), VodChanDao.Properties.CatId.eq(catId)).list();
    }

    private static List<VodChan> getVodChans(Long catId) {
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(catId)).list();
    }

    /**
     * Replaces the whole Chan table with newChans and keeps the flags users set. Favourite and
     * lock values are copied from cached favourite-or-locked rows with the same title, then every
     * row is deleted and the new list is inserted. Incoming entries that match no cached row keep
     * whatever flags they arrived with. Rows of any category that are missing from newChans are
     * gone afterwards.
     */
    public static void syncChansAll(final List<Chan> newChans) {
        List<Chan> dbChans = getChans();
        if (dbChans.size() > 0) {
            Set<String> set = new HashSet<>();
            for (Chan newChan : newChans) {
                for (Chan localChan : dbChans) {
                    // A title joins the set after its first match, so only the first incoming
                    // entry with that title gets the flags. For example, with two incoming "News"
                    // entries and one favourite cached "News", the first becomes favourite and the
                    // second keeps its own value.
                    if (!set.contains(localChan.getChannelTitle()) && localChan.getChannelTitle().equals(newChan.getChannelTitle())) {
                        set.add(localChan.getChannelTitle());
                        newChan.setIsFavorite(localChan.getIsFavorite());
                        newChan.setIsLock(localChan.getIsLock());
                        break;
                    }
                }
            }

        }
        // The delete and the insert run as two separate calls, so rows absent from newChans are
        // dropped regardless of category.
        deleteDBChans();
        L.i("all chan size syncChansAll: " + newChans.size());
        getDaoSession().getChanDao().insertOrReplaceInTx(newChans);
    }

    /**
     * Merges one category's list into the cache. Incoming entries are bound to catId with cleared
     * flags, then flags come back from same-titled cached rows of that category. Cached rows are
     * deleted only if their title never matched.
     */
    public static void syncChansSim(final List<Chan> newChans, long catId) {
        for (Chan chan : newChans) {
            L.d("nowis", chan.getChannelTitle());
            chan.setCatId(catId);
            chan.setIsFavorite(false);
            chan.setIsLock(false);
            chan.setAdult(false);
        }

        List<Chan> dbChans = getChans(catId);
        Set<String> set = new HashSet<>();
        for (Chan localChan : dbChans) {
            for (Chan newChan : newChans) {
                if (!set.contains(localChan.getChannelTitle()) && localChan.getChannelTitle().equals(newChan.getChannelTitle())) {
                    set.add(localChan.getChannelTitle());
                    newChan.setIsFavorite(localChan.getIsFavorite());
                    newChan.setIsLock(localChan.getIsLock());
                    break;
                }

            }
            // A cached row is kept when its title is in the set. A second cached row with an
            // already matched title is therefore kept too, even though it did not itself give its
            // flags to anything.
            if (!set.contains(localChan.getChannelTitle())) {
                deleteChan(localChan);
            }
        }
        getDaoSession().getChanDao().insertOrReplaceInTx(newChans);
    }

    /**
     * Same merge as syncChansSim, applied to VOD rows of the category catId.
     */
    public static void syncVodChans(final List<VodChan> newChans, Long catId) {
        for (VodChan chan : newChans) {
            chan.setCatId(catId);
            chan.setIsFavorite(false);
            chan.setIsLock(false);
            chan.setAdult(false);
        }

        List<VodChan> dbChans = getVodChans(catId);
        Set<String> set = new HashSet<>();
        for (VodChan localChan : dbChans) {
            for (VodChan newChan : newChans) {
                if (!set.contains(localChan.getChannelTitle()) && localChan.getChannelTitle().equals(newChan.getChannelTitle())) {
                    set.add(localChan.getChannelTitle());
                    newChan.setIsFavorite(localChan.getIsFavorite());
                    newChan.setIsLock(localChan.getIsLock());
                    break;
                }

            }
            if (!set.contains(localChan.getChannelTitle())) {
                deleteVodChan(localChan);
            }
        }
        getDaoSession().getVodChanDao().insertOrReplaceInTx(newChans);
    }

    /**
     * Merges a fresh channel list for one category into the cache. Every incoming entry first has
     * its category set and its favourite, lock and adult flags cleared. Only entries whose title
     * matches a cached row of the same category get their favourite and lock flags back. Cached
     * rows with no title match are deleted. The list is then written with insert-or-replace, so
     * the matched rows are overwritten rather than added again.
     */
    public static void syncChans(final List<Chan> newChans, long catId) {
        // Start time for the "sync cost" log line written at the end.
        long start = System.currentTimeMillis();
        // Clearing the flags first means any incoming entry that matches no cached title ends up
        // with favourite, lock and adult all false, whatever the server sent.
        for (Chan chan : newChans) {
            L.d("nowis", chan.getChannelTitle());
            chan.setCatId(catId);
            chan.setIsFavorite(false);
            chan.setIsLock(false);
            chan.setAdult(false);
        }

        List<Chan> dbChans = getChans(catId);
        Set<String> set = new HashSet<>();
        for (Chan localChan : dbChans) {
            for (Chan newChan : newChans) {
                if (!set.contains(newChan.getChannelTitle()) && localChan.getChannelTitle().equals(newChan.getChannelTitle())) {
                    set.add(localChan.getChannelTitle());
                    newChan.setIsFavorite(localChan.getIsFavorite());
                    newChan.setIsLock(localChan.getIsLock());
                    break;
                }

            }
            // Only cached rows whose title never matched are deleted; matched rows are overwritten
            // later by saveChans when the incoming entity carries the same key.
            if (!set.contains(localChan.getChannelTitle())) {
                L.d("delete channel " + localChan.getChannelTitle());
                deleteChan(localChan);
            }
        }
        saveChans(newChans);
        L.d("sync cost " + (System.currentTimeMillis() - start));

    }

    /**
     * Merges one package's channel list, matching cached and incoming rows by name. Besides
     * favourite and lock, the open count is carried over, so loadRegularChannels keeps its usage
     * ranking across refreshes. Cached rows whose name has no match are deleted.
     */
    public static void syncChannels(final List<Channel> newChannels, long packId) {
        long start = System.currentTimeMillis();
        for (Channel chan : newChannels) {
            chan.setPackId(packId);
            chan.setIsFavorite(false);
            chan.setIsLock(false);
            // Reset so that a channel new to this package starts with zero opens and stays out of
            // loadRegularChannels until it is opened.
            chan.setOpenTimes(0);
        }

        List<Channel> dbChans = getChannels(packId);
        Set<String> set = new HashSet<>();
        for (Channel localChan : dbChans) {
            for (Channel newChan : newChannels) {
                if (!set.contains(newChan.name) && localChan.name.equals(newChan.name)) {
                    set.add(localChan.name);
                    newChan.setIsFavorite(localChan.getIsFavorite());
                    newChan.setIsLock(localChan.getIsLock());
                    // Example: a cached "News" opened 5 times and marked favourite turns the
                    // incoming "News" into a favourite with 5 opens, while an unmatched incoming
                    // channel stays at 0.
                    newChan.setOpenTimes(localChan.getOpenTimes());
                    break;
                }

            }
            if (!set.contains(localChan.name)) {
                L.d("delete channel " + localChan.name);
                deleteChannel(localChan);
            }
        }
        saveChannels(newChannels);
        L.d("sync cost " + (System.currentTimeMillis() - start));
    }

    /**
     * Same name-based merge as syncChannels for VOD channels of one package, without an open
     * count. Unmatched cached rows are deleted, and the list is written with insert-or-replace in
     * one transaction.
     */
    public static void syncVodChannels(final List<VodChannel> newChannels, long packId) {
        for (VodChannel chan : newChannels) {
            chan.setPackId(packId);
            chan.setIsFavorite(false);
            chan.setIsLock(false);
        }

        List<VodChannel> dbChans = getVodChannels(packId);
        Set<String> set = new HashSet<>();
        for (VodChannel localChan : dbChans) {
            for (VodChannel newChan : newChannels) {
                if (!set.contains(newChan.name) && localChan.name.equals(newChan.name)) {
                    set.add(localChan.name);
                    newChan.setIsFavorite(localChan.getIsFavorite());
                    newChan.setIsLock(localChan.getIsLock());
                    break;
                }
            }
            if (!set.contains(localChan.name)) {
                L.d("delete channel " + localChan.name);
                deleteChannel(localChan);
            }
        }
        getDaoSession().getVodChannelDao().insertOrReplaceInTx(newChannels);

    }

    /**
     * Restores favourite and lock by category name from the series under parentId, then empties
     * the entire series table, including rows under other parents, before inserting newCats. After
     * the call the table holds only newCats.
     */
    public static void syncCatSeries(final List<CatSeries> newCats, long parentId) {
        for (CatSeries cat : newCats) {
            cat.setParentId(parentId);
            cat.setIsFavorite(false);
            cat.setIsLock(false);
        }

        List<CatSeries> dbCats = getCatSeries(parentId);
        Set<String> set = new HashSet<>();
        for (CatSeries localCat : dbCats) {
            for (CatSeries newCat : newCats) {
                if (!set.contains(newCat.getCategoryName()) && localCat.getCategoryName().equals(newCat.getCategoryName())) {
                    set.add(localCat.getCategoryName());
                    newCat.setIsFavorite(localCat.getIsFavorite());
                    newCat.setIsLock(localCat.getIsLock());
                    break;
                }

            }
        }
        // deleteAll is not limited to parentId, so series stored under other parents are removed
        // as well.
        getDaoSession().getCatSeriesDao().deleteAll();

        getDaoSession().getCatSeriesDao().insertOrReplaceInTx(newCats);

    }

    /**
     * Restores favourite and lock by category name like syncCatSeries, but deletes only the cached
     * categories of this parentId before inserting, so categories of other parents stay.
     */
    public static void syncCat(final List<Cat> newCats, long parentId) {
        for (Cat cat : newCats) {
            cat.setParentId(parentId);
            cat.setIsFavorite(false);
            cat.setIsLock(false);
        }

        List<Cat> dbCats = getCats(parentId);
        Set<String> set = new HashSet<>();
        for (Cat localCat : dbCats) {
            for (Cat newCat : newCats) {
                if (!set.contains(newCat.getCategoryName()) && localCat.getCategoryName().equals(newCat.getCategoryName())) {
                    set.add(localCat.getCategoryName());
                    newCat.setIsFavorite(localCat.getIsFavorite());
                    newCat.setIsLock(localCat.getIsLock());
                    break;
                }

            }
        }
        // Deleting the old rows of this parent first means a category missing from newCats is
        // gone, and a matched one is written fresh with its restored flags.
        getDaoSession().getCatDao().deleteInTx(dbCats);
        getDaoSession().getCatDao().insertOrReplaceInTx(newCats);
    }

    /**
     * Matches packages by id rather than by name, restores favourite and lock, deletes cached
     * packages of this parent with no matching id, and then writes the list with
     * insert-or-replace.
     */
    public static void syncPackage(final List<Package> packages, long parentId) {
        for (Package cat : packages) {
            cat.setParentId(parentId);
            cat.setIsFavorite(false);
            cat.setIsLock(false);
        }

        List<Package> dbPackages = getPackages(parentId);
        Set<Object> set = new HashSet<>();
        for (Package localCat : dbPackages) {
            for (Package newCat : packages) {
                // The set holds ids as Object, and matching uses equals on the id values, not
                // reference comparison.
                if (!set.contains(newCat.id) && localCat.id.equals(newCat.id)) {
                    set.add(localCat.id);
                    newCat.setIsFavorite(localCat.getIsFavorite());
                    newCat.setIsLock(localCat.getIsLock());
                    break;
                }

            }
            if (!set.contains(localCat.id)) {
                deletePackage(localCat);
            }
        }
        getDaoSession().getPackageDao().insertOrReplaceInTx(packages);
    }


    /**
     * VOD form of syncChansAll: flags come from favourite-or-locked cached rows matched by title,
     * then the whole VodChan table is cleared and refilled with newChans.
     */
    public static void syncVodChansAll(final List<VodChan> newChans) {
        List<VodChan> dbChans = getVodChans();
        if (dbChans.size() > 0) {
            Set<String> set = new HashSet<>();
            for (VodChan newChan : newChans) {
                for (VodChan localChan : dbChans) {
                    if (!set.contains(localChan.getChannelTitle()) && localChan.getChannelTitle().equals(newChan.getChannelTitle())) {
                        set.add(localChan.getChannelTitle());
                        newChan.setIsFavorite(localChan.getIsFavorite());
                        newChan.setIsLock(localChan.getIsLock());
                        break;
                    }
                }
            }

        }

        deleteAllVodChans();
        getDaoSession().getVodChanDao().insertOrReplaceInTx(newChans);
    }

    /**
     * Uses a COUNT query, so it reports whether the category is cached without loading its rows.
     */
    public static boolean checkChans(Long catId) {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(catId)).count() > 0;
    }

    public static boolean checkVodChans(Long catId, String type) {
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(catId), VodChanDao.Properties.ChannelType.eq(type)).count() > 0;
    }

    public static boolean checkVodSeriesChans(Long catId, String type) {
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(catId), VodChanDao.Properties.ChannelType.eq(type)).count() > 0;
    }


    /**
     * The keyword is wrapped in "%" for a SQL LIKE, so "%" or "_" inside it also act as wildcards.
     * Results are limited to parent id "201" and to at most 15 rows.
     */
    public static List<CatSeries> searchCats(String keyword) {
        return getDaoSession().getCatSeriesDao().queryBuilder()
                .where(CatSeriesDao.Properties.ParentId.eq("201"), CatSeriesDao.Properties.CategoryName.like("%" + keyword + "%")).limit(15).list();
    }

    /**
     * Searches titles in every category and returns at most 30 rows.
     */
    public static List<Chan> searchChans(String keyword) {
        return getDaoSession().getChanDao().queryBuilder()
                .where(ChanDao.Properties.ChannelTitle.like("%" + keyword + "%")).limit(30).list();
    }

    /**
     * Same title search, restricted to rows whose ChannelType is "movie".
     */
    public static List<VodChan> searchVodChans(String keyword) {
        return getDaoSession().getVodChanDao().queryBuilder()
                .where(VodChanDao.Properties.ChannelTitle.like("%" + keyword + "%"), VodChanDao.Properties.ChannelType.eq("movie")).limit(30).list();
    }

    /**
     * unique returns null when nothing matches and throws when more than one row has this
     * CategoryId; loadCatByCatId returns the first row instead.
     */
    public static Cat getCat(long catId) {
        return getDaoSession().getCatDao().queryBuilder()
                .where(CatDao.Properties.CategoryId.eq(catId)).unique();
    }

    /**
     * Returns the first match, or null, so duplicate CategoryId rows do not cause an error here.
     */
    public static Cat loadCatByCatId(long categoryId) {
        List<Cat> list = getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.CategoryId.eq(categoryId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Fetches the category list, emits each category, and asks the API for that category's chans.
     * throttleFirst passes an item and drops the ones that follow within 10 seconds. For example,
     * when categories A, B and C arrive together, only A's chans are requested, and only the first
     * Chans result gets through the second throttle. Network work is subscribed on the IO
     * scheduler and results are delivered on the main thread.
     */
    public static Observable<Chans> getLiveGetFirstChans(UserInfo userInfo) {
        return ApiManager.getLiveCatList(userInfo).flatMap(new Function<CatList, Observable<Cat>>() {

            @Override
            public Observable<Cat> apply(CatList catList) throws Exception {
                return Observable.fromIterable(catList.category);
            }
        }).throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<Chans>>() {
                    @Override
                    public Observable<Chans> apply(Cat cat) throws Exception {
                        return ApiManager.getLiveChans(cat.categoryId, userInfo);
                    }
                }).throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Key lookup that returns null when no package has this id.
     */
    public static Package getPackage(long id) {
        return getDaoSession().getPackageDao().load(id);
    }

    public static CatSeries getCatSerie(long id) {
        return getDaoSession().getCatSeriesDao().load(id);
    }

    public static List<Channel> getChannels(long packId) {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.PackId.eq(packId)).list();
    }

    public static List<VodChannel> getVodChannels(long packId) {
        return getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(packId)).list();
    }

    public static List<Package> getPackages(long parentId) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<CatSeries> getCatSeries(long parentId) {
        return getDaoSession().getCatSeriesDao().queryBuilder().where(CatSeriesDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<Cat> getCats(long parentId) {
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.ParentId.eq(parentId)).list();
    }

    public static void deleteCatSeries(CatSeries cat) {
        getDaoSession().getCatSeriesDao().delete(cat);
    }

    public static void deleteCat(Cat cat) {
        getDaoSession().getCatDao().delete(cat);
    }

    public static void saveCatSeries(CatSeries cat) {
        getDaoSession().getCatSeriesDao().update(cat);
    }

    public static void saveCat(Cat cat) {
        getDaoSession().getCatDao().update(cat);
    }

    public static void deletePackage(Package cat) {
        getDaoSession().getPackageDao().delete(cat);
    }

    public static void savePackage(Package cat) {
        getDaoSession().getPackageDao().insertOrReplace(cat);
    }


    /**
     * Double-checked creation: the outer null test skips locking once the master exists, and the
     * inner test stops two threads that both saw null from each opening the database.
     */
    public static DaoMaster getDaoMaster() {
        if (null == daoMaster) {
            synchronized (DBManager.class) {
                if (null == daoMaster) {
                    // App.sContext must be set before the first call, because the helper opens
                    // "channels.db" with it, and getWritableDb creates the database or upgrades it
                    // when needed.
                    daoMaster = new DaoMaster(new DbOpenHelper(App.sContext, "channels.db").getWritableDb());
                }
            }
        }
        return daoMaster;
    }

    /**
     * 获取Session实例
     *
     * @return DaoSession
     */
    public static DaoSession getDaoSession() {
        // Same double-checked pattern as getDaoMaster. Calling getDaoMaster while holding the
        // DBManager.class lock works because Java monitors are reentrant.
        if (null == daoSession) {
            synchronized (DBManager.class) {
                if (null == daoSession) {
                    if (null == daoMaster) {
                        daoMaster = getDaoMaster();
                    }
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * Helper that opens the database and, when the schema version rises, hands the upgrade to
     * MigrationHelper instead of dropping the data.
     */
    public static class DbOpenHelper extends DaoMaster.DevOpenHelper {
        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Migrates the listed DAO tables. The listener tells MigrationHelper how to drop and
            // recreate every table through DaoMaster while it carries over the existing rows.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, CatDao.class, ChanDao.class, VodChanDao.class, CatSeriesDao.class, EpgChannelInfoDao.class, EpgProgrammeInfoDao.class,
                    ChannelDao.class, VodChannelDao.class, PackageDao.class);
        }
    }


    /**
     * Replaces all EPG data: both EPG tables are emptied, then the channel entries and the
     * programme entries from the result are inserted, each list in its own transaction.
     */
    public static void syncSUBEpg(EpgResult epgResult) {
        deleteSUBEpg();
        getDaoSession().getEpgChannelInfoDao().insertInTx(epgResult.channelInfolist);
        getDaoSession().getEpgProgrammeInfoDao().insertInTx(epgResult.programmeInfoList);
    }


    public static void deleteSUBEpg() {
        getDaoSession().getEpgChannelInfoDao().deleteAll();
        getDaoSession().getEpgProgrammeInfoDao().deleteAll();
    }

    /**
     * Finds the first EPG channel whose display name equals SUBChanName and returns the programmes
     * whose ChannelS equals that channel's id. Returns null, not an empty list, when no channel
     * matches or its id is null.
     */
    public static List<EpgProgrammeInfo> getEpgData(String SUBChanName) {
        List<EpgChannelInfo> selectedChannelInfoList = getDaoSession().getEpgChannelInfoDao().queryBuilder().
                where(EpgChannelInfoDao.Properties.DisplayName.eq(SUBChanName)).list();
        if (selectedChannelInfoList != null && selectedChannelInfoList.size() > 0) {
            EpgChannelInfo channelInfo = selectedChannelInfoList.get(0);
            if (channelInfo.channelId != null) {
                return getDaoSession().getEpgProgrammeInfoDao().queryBuilder().
                        where(EpgProgrammeInfoDao.Properties.ChannelS.eq(channelInfo.channelId)).list();
            }
        }
        return null;
    }

    /**
     * Returns up to 15 channels opened at least once, most opened first, ties broken by the latest
     * LastTime. For example, opens of 7, 3 and 3 with the two 3s differing in LastTime are
     * returned as the 7, then the more recent 3.
     */
    public static List<Channel> loadRegularChannels() {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.OpenTimes.gt(0)).
                orderDesc(ChannelDao.Properties.OpenTimes).orderDesc(ChannelDao.Properties.LastTime).limit(15).list();
    }
    /**
     * Fetches the package list, keeps packages whose type is "1", and requests the channels of the
     * first one that passes the 10-second throttle. It then flattens those channels into single
     * emissions, and the second throttle lets mainly the first channel through. It runs on the IO
     * scheduler and delivers on the main thread.
     */
    public static Observable<Channel> loadFirstChannel() {
        return ApiManager.getLivePackageList(null, getUserInfo()).flatMap(new Function<PackageList, Observable<Package>>() {
            @Override
            public Observable<Package> apply(PackageList packageList) {
                return Observable.fromIterable(packageList.bouquets);
            }
        }).filter(new Predicate<Package>() {
            @Override
            public boolean test(Package aPackage) throws Exception {
                // equals is called on type, so the package's type must be non-null here.
                return aPackage.type.equals("1");
            }
        }).throttleFirst(10, TimeUnit.SECONDS).flatMap(new Function<Package, Observable<Channels>>() {
            @Override
            public Observable<Channels> apply(Package aPackage) {
                return ApiManager.getLiveChannels(aPackage.id, getUserInfo());
            }
        }).flatMap(new Function<Channels, Observable<Channel>>() {
            @Override
            public Observable<Channel> apply(Channels channels) {
                return Observable.fromIterable(channels.channels);
            }
        }).throttleFirst(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Like getLiveGetFirstChans, but for each category that passes the throttle it reads the chans
     * from the local table when some are cached, and otherwise calls the API. The chans are then
     * emitted one by one, and the last throttle passes mainly the first.
     */
    public static Observable<Chan> loadFirstChan() {
        // The UserInfo built here carries only the code from SP.get("active_code"); its other
        // three fields are null, unlike those built by getUserInfo.
        return ApiManager.getLiveCatList(new UserInfo(SP.get("active_code"), null, null, null)).flatMap(new Function<CatList, Observable<Cat>>() {
            @Override
            public Observable<Cat> apply(CatList catList) throws Exception {
                return Observable.fromIterable(catList.category);
            }
        }).throttleFirst(10, TimeUnit.SECONDS).flatMap(new Function<Cat, Observable<Chans>>() {
            @Override
            public Observable<Chans> apply(Cat cat) throws Exception {
                // use cached channels of the category when present, else fetch them
                if (checkChans(cat.categoryId)) {
                    List<Chan> list = getChans(cat.categoryId.longValue());
                    Chans chans = new Chans();
                    chans.channels = list;
                    return Observable.just(chans);
                } else {
                    return ApiManager.getLiveChans(cat.categoryId, new UserInfo(SP.get("active_code"), null, null, null));
                }
            }
        }).flatMap(new Function<Chans, ObservableSource<Chan>>() {
            @Override
            public ObservableSource<Chan> apply(Chans chans) throws Exception {
                return Observable.fromIterable(chans.channels);
            }
        }).throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns the first cached Chan whose CatId is 104, or null when that category has no rows.
     */
    public static Chan loadFirstChanFromDB() {
        return getChanById(104);
    }

}
