/*
 * Drives the programme guide end to end against the stub server. Refreshing through
 * RequestEpgActivity fills the database, and a focused live channel gets a guide column of today's
 * programmes in the device zone. The catch-up section plays a past programme through
 * timeshift.php. Tests that need the guide log in, turn epg_setting on and refresh before
 * openMain, which sets main and menu for the helpers. Several tests change the default time zone,
 * and restoreZone puts back the one read when the class loaded, so no zone carries into the next
 * test.
 */
package com.galtevel.playersub;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtevel.playersub.model.EpgProgrammeInfo;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.widget.LiveCacheView;
import com.galtevel.playersub.widget.LiveChanEpgView;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.media.LeftMenuView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Programme guide (xmltv.php into the database, a live channel's guide column) and catch-up. */
public class EpgTest extends AppTest {
    /**
     * Read once, when the class loads, before any test changes the default zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private MainActivity main;
    private SUBMenuView menu;

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    private void openMain() throws Exception {
        // The intent from listsLoaded carries the loaded lists into MainActivity, and run(700)
        // lets its delayed posts settle before the first key.
        main = Robolectric.buildActivity(MainActivity.class, listsLoaded()).setup().get();
        menu = (SUBMenuView) main.findViewById(R.id.menu_view);
        run(700);
    }

    /** The guide as a refresh stores it: RequestEpgActivity runs until it finishes. */
    private void refreshEpg() throws Exception {
        // Waiting on isFinishing covers both a stored guide and the failed refresh of the last
        // test, which also ends with the activity finishing.
        RequestEpgActivity request = start(RequestEpgActivity.class);
        waitFor(request::isFinishing);
    }

    private void rootMenu(int position) throws Exception {
        // Clicks a row of the left menu's first column, which opens that root section; the 500 ms
        // lets its columns build.
        LeftMenuView left = (LeftMenuView) menu.getChildAt(0);
        ((AdapterView<?>) ((ViewGroup) left.getChildAt(0)).getChildAt(0)).performItemClick(null, position, position);
        run(500);
    }

    private void key(int code) throws Exception {
        key(main, code);
        // The 300 ms after each key gives the menu's delayed focus and column updates time to run.
        run(300);
    }

    private List<View> columns(Class<?> type) {
        List<View> found = new ArrayList<>();
        // Only direct children of menu are searched, so each column counts once whatever it holds.
        for (int i = 0; i < menu.getChildCount(); i++) if (type.isInstance(menu.getChildAt(i))) found.add(menu.getChildAt(i));
        return found;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theEpgSettingTurnsOnAndARefreshStoresTheGuide() throws Exception {
        openMain();
        rootMenu(4);
        LeftMenuView left = (LeftMenuView) menu.getChildAt(0);
        ((AdapterView<?>) ((ViewGroup) left.getChildAt(1)).getChildAt(0)).performItemClick(null, 8, 8);
        run(200);
        click(main.findViewById(R.id.ib_epg_switch));
        assertEquals(1, SP.get("epg_setting", 0));
        click(main.findViewById(R.id.tv_refreshEpg));
        android.content.Intent request = nextStarted();
        assertEquals(RequestEpgActivity.class.getName(), request.getComponent().getClassName());
        // The captured intent is built into the activity here, since Robolectric only records the
        // start.
        RequestEpgActivity activity = Robolectric.buildActivity(RequestEpgActivity.class, request).setup().get();
        waitFor(activity::isFinishing);
        // The code's Xtream account was fetched with getcode and kept for the next calls.
        assertEquals("stubuser", SP.get(Constant.USERNAME_HAS));
        assertEquals("stubpass", SP.get(Constant.SUB_PWD_HAS));
        // The stub server's guide has 6 channels with 8 programmes each: 48 rows, 8 of them for
        // Stadium One.
        assertEquals(6, DBManager.getDaoSession().getEpgChannelInfoDao().count());
        assertEquals(6 * 8, DBManager.getDaoSession().getEpgProgrammeInfoDao().count());
        assertEquals(8, DBManager.getEpgData("Stadium One").size());
    }

    @Test
    public void aFocusedLiveChannelShowsTodaysProgrammesInItsGuideColumn() throws Exception {
        // A device east of UTC reading a guide written west of it (the stand-in's xmltv.php is at -0500).
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        loggedIn(365);
        SP.put("epg_setting", 1);
        refreshEpg();
        openMain();
        // DOWN focuses a live channel row, which opens its guide column beside the list.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        List<View> guide = columns(LiveChanEpgView.class);
        assertEquals(1, guide.size());
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) guide.get(0)).getChildAt(0);
        // hour counts whole UTC hours since the epoch. The loop walks the 8 one-hour slots, hour-2
        // to hour+5, counting those that begin on today's local date. In Kolkata at 23:10 the
        // slots begin at 20:30, 21:30, 22:30 and 23:30 and then cross midnight, so 4 count.
        long hour = System.currentTimeMillis() / 3600000;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int today = 0;
        for (long slot = hour - 2; slot < hour + 6; slot++) {
            if (day.format(new Date(slot * 3600000)).equals(day.format(new Date()))) today++;
        }
        assertEquals(today, list.getCount());
        // The row on air now is the one chosen, with its local times; just after local midnight the
        // show on air began yesterday, and today's first row is chosen.
        long onAir = day.format(new Date(hour * 3600000)).equals(day.format(new Date())) ? hour : hour + 1;
        int now = ((LiveChanEpgView) guide.get(0)).getSelection();
        // Titles cycle every three slots, so slot % 3 picks the title of any hour.
        String[] shows = {"Forecast", "Weather Map", "Tide Times"};
        assertEquals(shows[(int) (onAir % 3)], ((EpgProgrammeInfo) list.getItemAtPosition(now)).getTitle());
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        // getChildAt counts from the first row on screen, so the adapter position is shifted by
        // getFirstVisiblePosition.
        View row = list.getChildAt(now - list.getFirstVisiblePosition());
        // With Kolkata's half-hour offset the times read like "20:30 -- 21:30".
        assertEquals(hm.format(new Date(onAir * 3600000)) + " -- " + hm.format(new Date((onAir + 1) * 3600000)), text(row, R.id.tv_time));
        assertEquals(shows[(int) (onAir % 3)], text(row, R.id.tv_name));
        // Choosing the channel shows its info bar: the programme on air, then the next one.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        run(600);
        View info = main.findViewById(R.id.info_view);
        // Unlike the column, the info bar always names slots hour and hour+1, even just after
        // local midnight, with an ideographic space (U+3000) between times and title.
        assertEquals(hm.format(new Date(hour * 3600000)) + "--" + hm.format(new Date((hour + 1) * 3600000))
                + "\u3000" + shows[(int) (hour % 3)], text(info, R.id.tv_current_time));
        assertEquals(hm.format(new Date((hour + 1) * 3600000)) + "--" + hm.format(new Date((hour + 2) * 3600000))
                + "\u3000" + shows[(int) ((hour + 1) % 3)], text(info, R.id.tv_next_time));
    }

    @Test
    public void aShorterGuideWithNothingOnAirReplacesTheRowsOfTheLastOne() throws Exception {
        // A bare activity is enough to host the column; no login or stored guide is needed.
        LiveChanEpgView guide = new LiveChanEpgView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        long hour = System.currentTimeMillis() / 3600000;
        List<EpgProgrammeInfo> today = new ArrayList<>();
        // Four slots, hour-3 to hour. The last one is on air now, so it is selected at index 3.
        for (long slot = hour - 3; slot <= hour; slot++) {
            today.add(new EpgProgrammeInfo(null, xmltv.format(new Date(slot * 3600000)), xmltv.format(new Date((slot + 1) * 3600000)), "c", "Show " + slot, "About " + slot));
        }
        guide.setData(today);
        assertEquals(3, guide.getSelection());
        AdapterView<?> list = (AdapterView<?>) guide.getChildAt(0);
        // This row view is kept so that it can be handed back as the recycled view for the new
        // data.
        View row = list.getAdapter().getView(3, null, list);
        // Tomorrow's two programmes, the second without a title or description, reuse that row.
        guide.setData(Arrays.asList(
                new EpgProgrammeInfo(null, xmltv.format(new Date((hour + 24) * 3600000)), xmltv.format(new Date((hour + 25) * 3600000)), "c", "Late Film", "About it"),
                new EpgProgrammeInfo(null, xmltv.format(new Date((hour + 25) * 3600000)), xmltv.format(new Date((hour + 26) * 3600000)), "c", null, null)));
        // Recycling that row for a programme without a title must not leave the old text: the name
        // becomes empty and the description is hidden.
        row = list.getAdapter().getView(1, row, list);
        assertEquals("", text(row, R.id.tv_name));
        assertEquals(View.GONE, row.findViewById(R.id.tv_desc).getVisibility());
    }

    @Test
    public void aGuideSpanningLocalMidnightKeepsJustTodaysProgrammes() throws Exception {
        // A device zone where it is now about 22:00 (21:00 at 22:00 UTC), so the guide's hours run into tomorrow.
        int utc = (int) (System.currentTimeMillis() / 3600000 % 24);
        // Picks an offset in -12..+11 whose local hour is 22. UTC hour 10 gives 48 % 24 - 12 =
        // -12, and UTC hour 3 gives 55 % 24 - 12 = -5. At local 22:xx the slots begin at 20:00
        // through 03:00, so 20 to 23 leave 4 rows today. At UTC hour 22 the zone is -1, local
        // 21:00, giving 5.
        int zone = utc == 22 ? -1 : (22 - utc + 36) % 24 - 12;
        // %+03d keeps the sign and two digits, giving "GMT-05:00" or "GMT+00:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", zone)));
        loggedIn(365);
        SP.put("epg_setting", 1);
        refreshEpg();
        openMain();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        long hour = System.currentTimeMillis() / 3600000;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int today = 0;
        for (long slot = hour - 2; slot < hour + 6; slot++) {
            if (day.format(new Date(slot * 3600000)).equals(day.format(new Date()))) today++;
        }
        assertEquals(today, ((AdapterView<?>) ((ViewGroup) columns(LiveChanEpgView.class).get(0)).getChildAt(0)).getCount());
    }

    @Test
    @Config(qualifiers = "ar-ldrtl-w1280dp-h720dp-land-mdpi")
    public void afterAChannelChangeTheKeysReachItsNewGuideColumn() throws Exception {
        loggedIn(365);
        SP.put("epg_setting", 1);
        refreshEpg();
        openMain();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Right to left, LEFT goes into the next column.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Focus must reach a guide column, and exactly one must exist, so the earlier channel's
        // column is gone.
        assertTrue(menu.getFocusedChild() instanceof LiveChanEpgView);
        assertEquals(1, columns(LiveChanEpgView.class).size());
    }

    @Test
    public void catchUpPlaysAPastProgrammeOfAnArchivedChannel() throws Exception {
        openMain();
        rootMenu(2);
        // Only channels with an archive are listed: News has Harbour News (3 days), not City Weather.
        assertEquals("News", text(menu, R.id.option_content));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // After two DOWNs and a pause the channel row is focused and its LiveCacheView column has
        // been added to the menu.
        run(500);
        LeftMenuView left = (LeftMenuView) menu.getChildAt(0);
        AdapterView<?> channels = (AdapterView<?>) ((ViewGroup) left.getChildAt(2)).getChildAt(0);
        assertEquals(1, channels.getCount());
        List<View> cache = columns(LiveCacheView.class);
        assertEquals(1, cache.size());
        AdapterView<?> days = (AdapterView<?>) cache.get(0).findViewById(R.id.gv_title);
        // The days, newest first, of the programmes that ended within the last 3 days.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long hour = System.currentTimeMillis() / 3600000;
        List<String> archived = new ArrayList<>();
        // Slots hour-1 back to hour-71 are the programmes that ended in the last 72 hours. Their
        // distinct local dates, newest first, are the expected day rows: 3 or 4, depending on the
        // time of day.
        for (long slot = hour - 1; slot > hour - 72; slot--) {
            if (!archived.contains(day.format(new Date(slot * 3600000)))) archived.add(day.format(new Date(slot * 3600000)));
        }
        assertEquals(archived.size(), days.getCount());
        for (int i = 0; i < archived.size(); i++) assertEquals(archived.get(i), text(days.getChildAt(i), R.id.tv_range));
        // RIGHT goes into the column (the key also moves on to the day before), DOWN to its programmes, OK plays.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        String[] shows = {"Morning Bulletin", "Business Hour", "World Today", "Evening Report"};
        // midnight is that day's local midnight in epoch hours. The four titles cycle by slot, so
        // the day's first row shows shows[midnight % 4].
        long midnight = day.parse(archived.get(1)).getTime() / 3600000;
        AdapterView<?> programmes = (AdapterView<?>) cache.get(0).findViewById(R.id.gv_item);
        assertEquals("00:00:00--01:00:00\u3000" + shows[(int) (midnight % 4)], ((TextView) programmes.getChildAt(0)).getText().toString());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The address carries the account fetched by the refresh, stream 1001, and that day's
        // 00:00:00 start with a duration of 60.
        assertEquals(server.baseUrl() + "streaming/timeshift.php?username=stubuser&password=stubpass&stream=1001&start="
                + archived.get(1) + ":00:00:00&duration=60", String.valueOf(playingUri(main)));
        // Starting catch-up playback hides the menu.
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void aGuideTheBackendCannotGiveLeavesTheOldOne() throws Exception {
        loggedIn(365);
        refreshEpg();
        server.stop();
        // With the server stopped the second refresh fails. Resetting the toasts first means the
        // check_network toast checked below can only come from that refresh.
        ShadowToast.reset();
        refreshEpg();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        // The failed refresh leaves the 48 rows of the first one in place.
        assertEquals(6 * 8, DBManager.getDaoSession().getEpgProgrammeInfoDao().count());
        assertEquals(8, DBManager.getEpgData("Harbour News").size());
    }
}
