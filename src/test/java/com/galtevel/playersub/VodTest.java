/*
 * Drives MainActivity's menu with remote-key events to reach films and series. It checks their
 * lists and info dialogs, the lock password, how often the account endpoints are hit, the path
 * handed to the player, and the playback controller. Most tests take the same route: open builds
 * the screen, vod moves to the Films/Series switch, and key sends each key as a down/up pair and
 * moves the focus the way the window would. assertPlays reads the player's data source by
 * reflection. Results arrive only after both looper time and real time pass, so checks poll
 * through until or assertPlays rather than asserting at once.
 */
package com.galtevel.playersub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.widget.LockPasswordView;
import com.galtevel.playersub.widget.VodSeriesView;
import com.galtevel.playersub.widget.media.IjkVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Films and series from the menu's VOD section, and the controller while one plays. */
public class VodTest extends AppTest {
    /**
     * Set by each open call and read by every helper below, so open must run before any of them.
     */
    private MainActivity main;

    /** Main screen behind the login with the stand-in's lists; the menu shows 550 ms after it resumes. */
    private void open() throws Exception {
        open(listsLoaded());
    }

    private void open(Intent intent) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Running 1000 ms of looper time covers the 550 ms menu delay with margin.
        run(1000);
    }

    /**
     * Each of up to 200 rounds runs 50 ms of looper time and sleeps 20 ms of real time, so the
     * wait ends after at most about 4 s of wall-clock time. The condition is called once more
     * after the loop, so a timeout fails with "timed out waiting".
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            run(50);
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.call());
    }

    /**
     * A remote key; as the window does, an unhandled arrow moves the focus. OK waits first: the app
     * takes two OK presses within 500 ms of wall-clock time as a double press.
     */
    private void key(int code) throws Exception {
        if (code == KeyEvent.KEYCODE_DPAD_CENTER) Thread.sleep(550);
        // dispatchKeyEvent returns false when no view consumed the key, and only then is the focus
        // moved by hand.
        if (!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
            // Keys other than the four arrows map to 0, so they never move the focus.
            int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = main.getWindow().getDecorView().findFocus();
            if (dir != 0 && focused == null) {
                // With nothing focused, an arrow only gives the focus to the window's default view
                // instead of searching from a view.
                main.getWindow().getDecorView().restoreDefaultFocus();
            } else if (dir != 0) {
                View next = focused.focusSearch(dir);
                if (next != null) next.requestFocus(dir);
            }
        }
        // The up event is sent whether or not the down was handled, so every view sees a complete
        // press before the looper runs.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(200);
    }

    /**
     * Collects texts depth-first in child order, skipping hidden subtrees. Unlike a filter on
     * empty text, empty TextViews are kept, so positions such as subList(0, 2) of the controller
     * depend on its layout order.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private List<String> menu() {
        return texts(main.findViewById(R.id.menu_view));
    }

    /** Touches the menu's Films entry and moves down to its Films/Series switch. */
    private void vod() throws Exception {
        GridView root = firstGrid(main.findViewById(R.id.menu_view));
        // Position 1 of the first grid in the menu is the Films entry. The 300 ms run lets the
        // menu open it before the down key.
        root.performItemClick(root.getChildAt(1), 1, 1);
        run(300);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    /**
     * Returns the first GridView in depth-first child order, which may be the view itself, or null
     * when the subtree has none.
     */
    private static GridView firstGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = firstGrid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    /** What the stand-in ijk player was given, once it is prepared. */
    private String playing() throws Exception {
        View video = ((ViewGroup) main.findViewById(R.id.video_view)).getChildAt(0);
        // Only an IjkVideoView yields a path; any other kind of player view makes this return
        // null, which is why the audio test reads its path through exo(main).
        if (!(video instanceof IjkVideoView)) return null;
        IjkMediaPlayer player = ijk();
        // Swapping the server's base URL for "/" makes paths independent of the port. For example,
        // base URL + "movie/2004.mp4" becomes "/movie/2004.mp4"; that result only works because
        // the base URL ends in a slash.
        return player == null ? null : player.getDataSource().replace(server.baseUrl(), "/");
    }

    private void assertPlays(String path) throws Exception {
        // Up to 100 rounds of 50 ms looper time with no real sleep. The assertion after the loop
        // reports the path actually playing.
        for (int i = 0; i < 100 && !path.equals(playing()); i++) run(50);
        assertEquals(path, playing());
    }

    private IjkMediaPlayer ijk() throws Exception {
        // Reads IjkVideoView's private mMediaPlayer field, so renaming that field makes every
        // playback check throw NoSuchFieldException.
        Field f = IjkVideoView.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return (IjkMediaPlayer) f.get(((ViewGroup) main.findViewById(R.id.video_view)).getChildAt(0));
    }

    private static Dialog dialog() {
        // The latest dialog may already be dismissed, so tests use it for identity and isShowing
        // checks rather than assuming it is open.
        return ShadowDialog.getLatestDialog();
    }

    /** The info dialog of a film, chosen by its rows in the Films tab (Drama, Comedy). */
    private Dialog filmInfo(int category, int film) throws Exception {
        vod();
        // The first down moves from the switch onto Drama, so category 1 (Comedy) takes two downs.
        // The right arrow then enters that category's film list.
        for (int i = 0; i <= category; i++) key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < film; i++) key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits for a dialog to exist, then runs 600 ms more so its contents can load.
        until(() -> dialog() != null);
        run(600);
        return dialog();
    }

    @Test
    public void aFilmCategoryListsItsFilmsAndAFilmShowsItsInfoAndPlays() throws Exception {
        open();
        vod();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(menu().containsAll(Arrays.asList("Films", "Drama", "Comedy", "Winter Orchard", "The Lighthouse Keeper")));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(menu().containsAll(Arrays.asList("The Borrowed Bicycle", "Two Left Feet")));
        // Winter Orchard disappearing shows that the film column is replaced for each category,
        // not added to.
        assertFalse(menu().contains("Winter Orchard"));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        run(600);
        Dialog info = dialog();
        until(() -> texts(info.getWindow().getDecorView()).contains("The Borrowed Bicycle"));
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("Rating: 7.4", "2020-09-04",
                "Ben Cross, Ida Moor", "A stolen bike passes through a whole town in one day.")));
        ImageView cover = (ImageView) info.findViewById(R.id.iv_logo);
        assertNotNull(cover.getDrawable());
        click(cover);
        // Clicking the cover both starts playback and hides the menu and the dialog.
        assertPlays("/movie/2004.mp4");
        assertFalse(info.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.menu_view).getVisibility());
    }

    @Test
    public void aLockedFilmAsksForThePasswordOnce() throws Exception {
        Intent intent = listsLoaded();
        VodChan film = DBManager.getVodChan("Two Left Feet");
        // The lock is saved before the activity opens, so the menu reads it from DBManager.
        film.setIsLock(true);
        DBManager.saveVodChan(film);
        open(intent);
        // Comedy's second film is the locked one, so the dialog filmInfo returns is the password
        // prompt, not the info dialog.
        Dialog lock = filmInfo(1, 1);
        LockPasswordView view = (LockPasswordView) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) view.findViewById(R.id.et_pwd)).setText("1234");
        click(view.findViewById(R.id.btn_enter));
        // A wrong code shows a toast and keeps the prompt open, while "888888" closes it.
        assertEquals("password error", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isShowing());
        ((EditText) view.findViewById(R.id.et_pwd)).setText("888888");
        click(view.findViewById(R.id.btn_enter));
        assertFalse(lock.isShowing());
        Dialog info = dialog();
        until(() -> texts(info.getWindow().getDecorView()).contains("Two Left Feet"));
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertPlays("/movie/2003.mp4");
        // No newer dialog appeared when playback started, so the password is asked once, before
        // the info, and not again for playing.
        assertEquals(info, dialog());
    }

    @Test
    public void theXtreamAccountIsFetchedByCodeOnceThenReused() throws Exception {
        open();
        Dialog first = filmInfo(1, 0);
        until(() -> texts(first.getWindow().getDecorView()).contains("The Borrowed Bicycle"));
        first.dismiss();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        run(600);
        Dialog second = dialog();
        until(() -> texts(second.getWindow().getDecorView()).contains("Two Left Feet"));
        // Two films' info cost one /getcode call but two /player_api.php calls, so the account is
        // cached while film details are fetched each time.
        assertEquals(1, server.requests("/getcode"));
        assertEquals(2, server.requests("/player_api.php"));
    }

    /** Series tab, first series (Harbour Lights): its seasons and episodes column. */
    private void harbourLights() throws Exception {
        vod();
        // The right arrow on the switch selects the Series tab, and the down key selects its first
        // series. The wait ends when that series' description is shown.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        until(() -> menu().contains("Life in a small fishing port."));
    }

    @Test
    public void aSeriesShowsItsSeasonsAndEpisodesAndAnEpisodePlays() throws Exception {
        open();
        vod();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(menu().containsAll(Arrays.asList("Series", "Harbour Lights", "Paper Kites")));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        until(() -> menu().contains("Life in a small fishing port."));
        List<String> shown = menu();
        // S01 and S02 are the season labels, and "1" and "2" the episode labels.
        assertTrue(shown.containsAll(Arrays.asList("Ann Vale, Joe Finch", "S01", "S02", "1", "2")));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays("/series/3102.mp4");
        assertEquals(View.GONE, main.findViewById(R.id.menu_view).getVisibility());
    }

    @Test
    public void aSeasonAndEpisodeAreChosenAndTheSeriesReopensAtThem() throws Exception {
        open();
        harbourLights();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays("/series/3104.mp4");
        // The menu again: another series, then back to this one, which opens at season 2.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        run(600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_view).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_UP);
        until(() -> menu().contains("Life in a small fishing port."));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays("/series/3103.mp4");
    }

    @Test
    public void tenSeasonsComeInNumericOrderAndTheTenthOpensAtItsEpisodes() throws Exception {
        loggedIn(365);
        // Builds the data directly in DBManager and the view, without the server, so only the
        // view's season ordering is tested.
        DBManager.syncCatSeries(Arrays.asList(new CatSeries(3200L, "Long Run", 201L, false, false)), 201L);
        VodChans chans = new VodChans();
        chans.channels = new ArrayList<>();
        for (int season = 1; season <= 10; season++) {
            // Ten episodes, each in its own season 1 to 10, all with episode "1", so the season
            // alone decides which episode the grid shows.
            chans.channels.add(new VodChan(3200L + season, "Long Run " + season, "series", "/series/32" + season + ".mp4", null, 3200L, String.valueOf(season), "1", false, false, false));
        }
        VodSeriesView series = new VodSeriesView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // The season is set before the data, which the view must apply once the data arrives.
        // Sorted as text the seasons would run 1, 10, 2, …, 9; the grid opening on season "10" is
        // what the test name calls numeric order.
        series.setSeason(10);
        series.setData(chans);
        GridView episodes = series.findViewById(R.id.gv_item);
        assertEquals("10", ((VodChan) episodes.getAdapter().getItem(0)).getSeries());
    }

    @Test
    public void theControllerShowsTimesPausesAndSeeks() throws Exception {
        open();
        Dialog info = filmInfo(1, 0);
        until(() -> texts(info.getWindow().getDecorView()).contains("The Borrowed Bicycle"));
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Waits until the player is playing with a known duration, so the controller shows real
        // times.
        until(() -> ijk() != null && ijk().isPlaying() && ijk().getDuration() > 0);
        View cv = main.findViewById(R.id.cv);
        // The first right arrow only shows the controller, without seeking.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, cv.getVisibility());
        // The first two texts are the position and the duration: 01:28:00 is 88 minutes.
        assertEquals(Arrays.asList("00:00", "01:28:00"), texts(cv).subList(0, 2));
        // OK on the shown controller toggles pause, and the next OK resumes.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(ijk().isPlaying());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ijk().isPlaying());
        // Now the right arrow seeks 5000 ms ahead, from 0 to 5000 shown as "00:05", and the left
        // arrow brings it back to 0.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        run(600);
        assertEquals(5000, ijk().getCurrentPosition());
        assertEquals("00:05", texts(cv).get(0));
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        run(600);
        assertEquals(0, ijk().getCurrentPosition());
    }

    @Test
    public void theAudioTrackDialogOpensFromTheController() throws Exception {
        open();
        Dialog info = filmInfo(0, 1);
        until(() -> texts(info.getWindow().getDecorView()).contains("The Lighthouse Keeper"));
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        until(() -> exo(main) != null && exo(main).getDuration() > 0);
        // This film is an .m3u8 stream, and it plays in the player that exo(main) reads, not in
        // the ijk one.
        assertEquals("/movie/2001.m3u8", exo(main).getUri().getPath());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        until(() -> texts(main.findViewById(R.id.cv)).subList(0, 2).equals(Arrays.asList("00:00", "01:42:00")));
        View audio = main.findViewById(R.id.audio_vod);
        assertEquals(View.VISIBLE, audio.getVisibility());
        // Up from the shown controller moves the focus to the audio button, and OK on it opens the
        // track list titled "Audio".
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(audio.isFocused());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tracks.isShowing());
        assertEquals("Audio", shadowOf(tracks).getTitle().toString());
    }
}
