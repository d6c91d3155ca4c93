/*
 * Exercises DBManager against a real SQLite file: lists are synced in, then read back by category,
 * by title and by search. Several tests save flags, call reload to drop DBManager's cached
 * session, sync fresh lists again and then read, so a flag that passes has outlived both a restart
 * and a new list. The upgrade test writes an older-schema database by hand, so DBManager opens it
 * as an old version and must carry the rows over.
 */
package com.galtevel.playersub.util;

import android.database.sqlite.SQLiteDatabase;

import com.galtevel.playersub.AppTest;
import com.galtevel.playersub.core.App;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.DaoMaster;
import com.galtevel.playersub.model.VodChan;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's storage as the list loads and the menus use it: util/DBManager on SQLite. */
public class DBManagerTest extends AppTest {

    /**
     * Ids are deliberately out of order (107, 104, 105), so the read-back order shows whether rows
     * come sorted by id or in insert order.
     */
    private static List<Cat> liveCats() {
        return Arrays.asList(new Cat(107L, "Music", 0L, false, false), new Cat(104L, "News", 0L, false, false),
                new Cat(105L, "Sport", 0L, false, false));
    }

    /**
     * Every flag is false and the url is built from the id, so a true flag seen after a sync can
     * only have come from the stored row.
     */
    private static Chan chan(String title, long id, long catId) {
        return new Chan(title, id, "http://127.0.0.1/live/" + id + ".m3u8", null, catId, false, false, false, 0, 0L);
    }

    private static List<Chan> chans() {
        return Arrays.asList(chan("Stadium One", 1003, 105), chan("Harbour News", 1001, 104), chan("City Weather", 1002, 104));
    }

    /** A new DBManager session on the same file, as after the app restarts. */
    private static void reload() throws Exception {
        // The fields are reset by name, so renaming either field in DBManager breaks this helper
        // without a compile error.
        reset(DBManager.class, "daoMaster");
        reset(DBManager.class, "daoSession");
    }

    /**
     * Keeps row order, so each assertion on the returned list also checks the order DBManager
     * returned.
     */
    private static <T> List<String> names(List<T> rows, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        for (T row : rows) names.add(name.apply(row));
        return names;
    }

    @Test
    public void syncedListsAreReadBackByCategory() {
        // Each Cat is built with 0L as its parent, yet getCats(200) finds them, so the test relies
        // on syncCat filing them under its second argument.
        DBManager.syncCat(liveCats(), 200L);
        DBManager.syncCat(Arrays.asList(new Cat(211L, "Drama", 0L, false, false)), 202L);
        DBManager.syncChansAll(chans());
        // no ORDER BY: categories come by id, channels in the order the list brought them
        assertEquals(Arrays.asList("News", "Sport", "Music"), names(DBManager.getCats(200), Cat::getCategoryName));
        // Channels 1001 and 1002 come back in the order chans() listed them, Harbour News first;
        // 1003 alone lands under 105.
        assertEquals(Arrays.asList("Harbour News", "City Weather"), names(DBManager.getChans(104), Chan::getChannelTitle));
        assertEquals(Arrays.asList("Stadium One"), names(DBManager.getChans(105), Chan::getChannelTitle));
        // a new live list replaces the live categories only
        DBManager.syncCat(Arrays.asList(new Cat(104L, "News", 0L, false, false)), 200L);
        // The second sync for parent 200 dropped Music and Sport, while Drama under 202 is left as
        // it was.
        assertEquals(Arrays.asList("News"), names(DBManager.getCats(200), Cat::getCategoryName));
        assertEquals(Arrays.asList("Drama"), names(DBManager.getCats(202), Cat::getCategoryName));
    }

    @Test
    public void favouriteAndLockSurviveAReloadAndTheNextListLoad() throws Exception {
        DBManager.syncCat(liveCats(), 200L);
        DBManager.syncChansAll(chans());
        Chan weather = DBManager.getChan("City Weather");
        weather.setIsFavorite(true);
        DBManager.saveChannel(weather);
        Chan stadium = DBManager.getChan("Stadium One");
        stadium.setIsLock(true);
        DBManager.saveChannel(stadium);
        Cat sport = DBManager.getCat(105);
        sport.setIsFavorite(true);
        DBManager.saveCat(sport);

        // After the reload, liveCats() and chans() bring every flag as false, so the asserts below
        // pass only if syncing keeps the stored flags instead of copying the list's values.
        reload();
        DBManager.syncCat(liveCats(), 200L);
        DBManager.syncChansAll(chans());
        // The favourites list mixes a channel and a category as ChanContainer rows, with the
        // channel first here.
        assertEquals(Arrays.asList("City Weather", "Sport"), names(DBManager.loadFavoriteChan(), ChanContainer::getTitle));
        assertTrue(DBManager.getChan("Stadium One").getIsLock());
        assertFalse(DBManager.getChan("Harbour News").getIsLock());
        // Favouriting Sport did not spread to the other categories.
        assertFalse(DBManager.getCat(104).getIsFavorite());

        // a refresh of one category keeps its flags and adds no second row
        DBManager.syncChans(Arrays.asList(chan("City Weather", 1002, 104), chan("Harbour News", 1001, 104)), 104);
        // City Weather now comes first, so the refresh also rewrote the stored order to that of
        // the new list.
        assertEquals(Arrays.asList("City Weather", "Harbour News"), names(DBManager.getChans(104), Chan::getChannelTitle));
        assertTrue(DBManager.getChan("City Weather").getIsFavorite());
    }

    @Test
    public void searchFindsChannelsFilmsAndSeriesByTitle() {
        DBManager.syncChansAll(chans());
        DBManager.syncVodChansAll(Arrays.asList(
                new VodChan(2001L, "The Harbour Film", "movie", "u", null, 211L, "", "", false, false, false),
                new VodChan(3101L, "Harbour Lights S01E01 Low Tide", "series", "u", null, 311L, "1", "1", false, false, false)));
        DBManager.syncCatSeries(Arrays.asList(new CatSeries(311L, "Harbour Lights", 0L, false, false)), 201L);
        // The lowercase query still finds Harbour News, so the channel title match ignores case;
        // the other two channels don't match.
        assertEquals(Arrays.asList("Harbour News"), names(DBManager.searchChans("harbour"), Chan::getChannelTitle));
        // The series episode also contains Harbour but is not returned; only the movie row matches
        // here.
        assertEquals(Arrays.asList("The Harbour Film"), names(DBManager.searchVodChans("Harbour"), VodChan::getChannelTitle));
        // The series itself is found through its CatSeries category name, not through the episode
        // titles.
        assertEquals(Arrays.asList("Harbour Lights"), names(DBManager.searchCats("lights"), CatSeries::getCategoryName));
    }

    @Test
    public void anUpgradeKeepsTheStoredRows() {
        File file = App.sContext.getDatabasePath("channels.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE \"CAT\" (\"CATEGORY_ID\" INTEGER PRIMARY KEY, \"CATEGORY_NAME\" TEXT, \"PARENT_ID\" INTEGER, \"IS_FAVORITE\" INTEGER)");
        old.execSQL("INSERT INTO CAT VALUES (104, 'News', 200, 1)");
        old.execSQL("CREATE TABLE \"CHAN\" (\"CHANNEL_TITLE\" TEXT PRIMARY KEY NOT NULL, \"CHANNEL_ID\" INTEGER, \"CAT_ID\" INTEGER, \"IS_FAVORITE\" INTEGER)");
        old.execSQL("INSERT INTO CHAN VALUES ('Harbour News', 1001, 104, 1)");
        old.execSQL("CREATE TABLE \"CHANNEL\" (\"NAME\" TEXT PRIMARY KEY NOT NULL, \"CH\" TEXT, \"PACK_ID\" INTEGER, \"IS_LOCK\" INTEGER, \"OPEN_TIMES\" INTEGER)");
        old.execSQL("INSERT INTO CHANNEL VALUES ('Harbour News', 'u', 22, 1, 5)");
        // One below the current schema version, so DBManager's open goes through the upgrade path.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        // The first DBManager call opens the prepared file, upgrades it and then reads the
        // carried-over row.
        assertEquals(Arrays.asList("News"), names(DBManager.getCats(200), Cat::getCategoryName));
        assertTrue(DBManager.getCat(104).getIsFavorite());
        Chan news = DBManager.getChans(104).get(0);
        // Title, id and favourite flag survived, being columns the old CHAN table already had.
        assertEquals(Arrays.asList("Harbour News", 1001L, true), Arrays.asList(news.getChannelTitle(), news.getChannelId(), news.getIsFavorite()));
        Channel channel = DBManager.getChannel("Harbour News");
        assertEquals(Arrays.asList(true, 5), Arrays.asList(channel.getIsLock(), channel.getOpenTimes()));
        // the tables the old version lacked are there and can be filled
        DBManager.syncVodChansAll(Arrays.asList(new VodChan(2001L, "Film", "movie", "u", null, 211L, "", "", false, false, false)));
        // The VOD table did not exist in the old file; the upgrade created it, so a sync and read
        // work at once.
        assertEquals(1, DBManager.getVodChan(211, "movie").size());
    }
}
