/*
 * Robolectric tests of MainActivity's live TV screen: start-up, the left menu, zapping by keys and
 * touch, the info banner, the decoder and ratio settings, network changes and exit. open builds
 * the activity from a lists-loaded intent and waits until the channel list exists, setting the
 * controller and main fields that every helper reads, so open has to run first in each test.
 * playing() reports the path of the ExoPlayer stream, and press and touch dispatch input and then
 * drain the main looper before anything is asserted. The assertions rely on a News category
 * (Harbour News, City Weather) and a Sport category (Stadium One, Track and Field TV), played from
 * /live/1001 to /live/1004.
 */
package com.galtevel.playersub;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.event.NetEvent;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.widget.MenuView;
import com.galtevel.playersub.widget.RootMenuView;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.VoiceAndLightProgressDialog;
import com.galtevel.playersub.widget.media.ChanViewNew;
import com.galtevel.playersub.widget.media.IjkVideoView;
import com.galtevel.playersub.widget.media.LeftMenuView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's live TV: start-up, menu, zapping, overlays, decoder/ratio, network and exit. */
public class MainActivityTest extends AppTest {
    /**
     * Set by open; the remember test pauses and resumes the activity through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Behind the login with the lists loaded, opens the main screen as RequestAllChanActivity does. */
    private void open() throws Exception {
        open(listsLoaded());
    }

    private void open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // The run(600) and the channels() wait make sure the channel list is built before any test
        // goes on.
        run(600);
        channels();
    }

    private String playing() {
        View video = ((ViewGroup) main.findViewById(R.id.video_view)).getChildAt(0);
        // Returns null when video_view's first child is not a PlayerView: for example the Ijk view
        // after a decoder change, or nothing at all while the network is down. A null child fails
        // instanceof as well.
        return video instanceof PlayerView ? playingUri(main).getPath() : null;
    }

    private SUBMenuView menu() {
        return (SUBMenuView) main.findViewById(R.id.menu_view);
    }

    private LeftMenuView left() {
        // The left menu is the menu view's first child. Inside it, index 0 is the root menu, 1 the
        // settings MenuView, and 2 the ChanViewNew once loaded.
        return (LeftMenuView) menu().getChildAt(0);
    }

    /** The live channel list the menu shows, once loaded. */
    private ListView channels() throws Exception {
        // Waits for a third child that is a ChanViewNew, then calls run(100) so the rows are laid
        // out before getChildAt reads them.
        waitFor(() -> left().getChildCount() == 3 && left().getChildAt(2) instanceof ChanViewNew);
        run(100);
        return (ListView) ((ViewGroup) left().getChildAt(2)).getChildAt(0);
    }

    private String category() throws Exception {
        channels();
        // option_content is the header that names the category being shown.
        return ((TextView) left().findViewById(R.id.option_content)).getText().toString();
    }

    private static String rowTitle(ListView list, int row) {
        // Reads laid-out row views, not adapter items, so the row has to be on screen for
        // getChildAt to return it.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    private void press(int keyCode) {
        // Sends down and then up, as a real key press does, and idles the looper so posted work
        // has run before the caller asserts.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewUserSeesTheFirstChannelPlayingAndTheLiveMenu() throws Exception {
        open();
        // A new user with no last_channel gets the first channel of the first category, with the
        // menu open on News.
        assertEquals("/live/1001.m3u8", playing());
        waitFor(() -> main.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, menu().getVisibility());
        assertEquals("News", category());
        ListView list = channels();
        assertEquals("Harbour News", rowTitle(list, 0));
        assertEquals("City Weather", rowTitle(list, 1));
        assertEquals(2, list.getCount());
    }

    @Test
    public void theLastChannelIsPlayedAgainAndTheMenuOpensOnItsCategory() throws Exception {
        // When last_channel names a Sport channel, that channel plays and the menu opens on its
        // category rather than on News.
        SP.put("last_channel", "Stadium One");
        open();
        assertEquals("/live/1003.m3u8", playing());
        assertEquals("Sport", category());
    }

    @Test
    public void choosingACategoryAndAChannelPlaysItAndRemembersIt() throws Exception {
        open();
        // right_option steps the category forward, from News to Sport.
        click(left().findViewById(R.id.right_option));
        assertEquals("Sport", category());
        ListView list = channels();
        assertEquals("Track and Field TV", rowTitle(list, 1));
        // Row 1 in Sport is the second channel. Picking it plays 1004, saves its name as
        // last_channel and hides the menu.
        list.performItemClick(list.getChildAt(1), 1, 1);
        run(100);
        assertEquals("/live/1004.m3u8", playing());
        assertEquals("Track and Field TV", SP.get("last_channel"));
        assertEquals(View.GONE, menu().getVisibility());
        // A pause and resume must keep playing the same channel, not fall back to the first.
        controller.pause().resume();
        run(100);
        assertEquals("/live/1004.m3u8", playing());
    }

    @Test
    public void aLockedChannelPlaysOnlyAfterTheLockPassword() throws Exception {
        Intent intent = listsLoaded();
        // The lock is saved after the lists are loaded but before the activity opens, so the
        // screen reads City Weather as locked.
        Chan locked = DBManager.getChan("City Weather");
        locked.setIsLock(true);
        DBManager.saveChannel(locked);
        open(intent);
        ListView list = channels();
        list.performItemClick(list.getChildAt(1), 1, 1);
        run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the password dialog is open, the first channel keeps playing.
        assertEquals("/live/1001.m3u8", playing());
        EditText pwd = (EditText) dialog.findViewById(R.id.et_pwd);
        // A wrong password ("123") changes nothing; only "888888" closes the dialog and switches
        // to City Weather.
        pwd.setText("123");
        click(dialog.findViewById(R.id.btn_enter));
        assertEquals("/live/1001.m3u8", playing());
        pwd.setText("888888");
        click(dialog.findViewById(R.id.btn_enter));
        run(100);
        assertFalse(dialog.isShowing());
        assertEquals("/live/1002.m3u8", playing());
        assertEquals("City Weather", SP.get("last_channel"));
    }

    @Test
    public void upAndDownZapThroughTheCategoryAndWrap() throws Exception {
        SP.put("last_channel", "Harbour News");
        open();
        // Back closes the menu first, so the D-pad keys reach zapping instead of the list.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, menu().getVisibility());
        // Down from Harbour News moves to City Weather and shows the banner with its title. A
        // second down wraps past the last News channel back to 1001, and up wraps back to 1002.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("/live/1002.m3u8", playing());
        assertEquals("City Weather", SP.get("last_channel"));
        View info = main.findViewById(R.id.info_view);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("City Weather", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("/live/1001.m3u8", playing());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("/live/1002.m3u8", playing());
    }

    @Test
    public void digitKeysPickTheChannelByItsNumber() throws Exception {
        open();
        press(KeyEvent.KEYCODE_BACK);
        // The digit shows in tv_num at once, and the switch only happens after run(2100). Number 9
        // matches none of the four channels, so channel 2 keeps playing.
        press(KeyEvent.KEYCODE_2);
        TextView num = (TextView) main.findViewById(R.id.tv_num);
        assertEquals("2", num.getText().toString());
        assertEquals(View.VISIBLE, num.getVisibility());
        run(2100);
        assertEquals("/live/1002.m3u8", playing());
        press(KeyEvent.KEYCODE_9);
        run(2100);
        assertEquals("/live/1002.m3u8", playing());
    }

    @Test
    public void okOpensTheMenuAndTenQuickOksShowTheInfoBanner() throws Exception {
        open();
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        run(600);
        assertEquals(View.VISIBLE, menu().getVisibility());
        channels();
        press(KeyEvent.KEYCODE_BACK);
        run(600);
        View info = main.findViewById(R.id.info_view);
        assertEquals(View.GONE, info.getVisibility());
        // The presses come with no run between them, so they count as quick presses. Afterwards
        // the menu must be closed and the banner must show the current title and a speed ending in
        // B/s.
        for (int i = 0; i < 11; i++) {
            press(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        run(600);
        assertEquals(View.GONE, menu().getVisibility());
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Harbour News", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_speed)).getText().toString().endsWith("B/s"));
    }

    /**
     * Kept across touch calls so every event of one gesture shares the down time of its
     * ACTION_DOWN.
     */
    private long downTime;

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOpensTheMenuASwipeOnTheRightSetsTheVolumeAndAHoldShowsTheBanner() throws Exception {
        open();
        press(KeyEvent.KEYCODE_BACK);
        // A tap with no movement opens the menu.
        touch(MotionEvent.ACTION_DOWN, 900, 400);
        touch(MotionEvent.ACTION_UP, 900, 400);
        assertEquals(View.VISIBLE, menu().getVisibility());
        channels();
        press(KeyEvent.KEYCODE_BACK);
        // An upward drag at x=1000 opens the volume dialog (bar max 15) and lifting the finger
        // closes it. A drag does not open the menu or the banner.
        touch(MotionEvent.ACTION_DOWN, 1000, 500);
        touch(MotionEvent.ACTION_MOVE, 1000, 420);
        touch(MotionEvent.ACTION_MOVE, 1000, 300);
        Dialog volume = ShadowDialog.getLatestDialog();
        assertTrue(volume instanceof VoiceAndLightProgressDialog && volume.isShowing());
        assertEquals(15, ((ProgressBar) volume.findViewById(R.id.progress_bar)).getMax());
        touch(MotionEvent.ACTION_UP, 1000, 300);
        assertFalse(volume.isShowing());
        View info = main.findViewById(R.id.info_view);
        assertEquals(View.GONE, info.getVisibility());
        // A press held without moving, through run(2600), shows the info banner.
        touch(MotionEvent.ACTION_DOWN, 900, 400);
        run(2600);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Harbour News", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theDecoderSettingSwitchesBetweenExoAndIjk() throws Exception {
        open();
        // Settings row 7 is the decoder setting. normal_box stores decode_type 1 with media codec
        // on, larg_box builds a new Ijk view with media codec off, and small_box returns to a
        // PlayerView.
        openSetting(7);
        click(menu().findViewById(R.id.normal_box));
        run(100);
        assertEquals(1, SP.get("decode_type", 0));
        View hard = ((ViewGroup) main.findViewById(R.id.video_view)).getChildAt(0);
        // The Ijk player is given the full URL from server.baseUrl(), whereas playing() compares
        // only the path.
        assertEquals(server.baseUrl() + "live/1001.m3u8", ijkPath(hard));
        assertTrue(usingMediaCodec());
        click(menu().findViewById(R.id.larg_box));
        run(100);
        View soft = ((ViewGroup) main.findViewById(R.id.video_view)).getChildAt(0);
        // Compared by reference: switching decoders must build a new view, not reuse the old one.
        assertTrue(soft != hard);
        assertEquals(server.baseUrl() + "live/1001.m3u8", ijkPath(soft));
        assertFalse(usingMediaCodec());
        click(menu().findViewById(R.id.small_box));
        run(100);
        assertEquals("/live/1001.m3u8", playing());
    }

    private boolean usingMediaCodec() {
        // Reads the media codec flag from the default preferences, or false when it has never been
        // set.
        return PreferenceManager.getDefaultSharedPreferences(main)
                .getBoolean(main.getString(R.string.pref_key_using_media_codec), false);
    }

    /** Menu: Settings, then the settings entry at {@code row}. */
    private void openSetting(int row) throws Exception {
        // Root grid position 4 is Settings. A null view is passed because only the position and id
        // are given to the click.
        AdapterView<?> root = (AdapterView<?>) ((ViewGroup) left().getChildAt(0)).getChildAt(0);
        root.performItemClick(null, 4, 4);
        run(100);
        AdapterView<?> settings = (AdapterView<?>) ((MenuView) left().getChildAt(1)).getChildAt(0);
        settings.performItemClick(null, row, row);
        run(100);
    }

    /** The path the IjkVideoView's player was given (its player field is private). */
    private static String ijkPath(View view) throws Exception {
        // The player field is private, so it is read by reflection; getDataSource gives the URL
        // that player was set to play.
        Field f = IjkVideoView.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return ((IMediaPlayer) f.get((IjkVideoView) view)).getDataSource();
    }

    @Test
    public void theScreenRatioSettingChangesTheResizeMode() throws Exception {
        open();
        // Settings row 6 is the screen ratio. normal_box stores screen_size 1, and the
        // PlayerView's resize mode must become 3.
        openSetting(6);
        click(menu().findViewById(R.id.normal_box));
        run(100);
        PlayerView video = (PlayerView) ((ViewGroup) main.findViewById(R.id.video_view)).getChildAt(0);
        assertEquals(1, SP.get("screen_size", 0));
        assertEquals(3, video.getResizeMode());
    }

    @Test
    public void withoutANetworkTheNetworkErrorShowsAndAConnectivityChangePostsNetEvent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network at start-up, nothing plays and video_state shows
        // network_error_bg.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        assertNull(playing());
        ImageView state = (ImageView) main.findViewById(R.id.video_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(R.drawable.network_error_bg, shadowOf(state.getDrawable()).getCreatedFromResId());

        // Registered on the default EventBus after start-up, so it records only the events posted
        // by the broadcasts below.
        NetEvents posted = new NetEvents();
        EventBus.getDefault().register(posted);
        network(cm, false);
        assertEquals(0, posted.state);
        network(cm, true);
        assertEquals(1, posted.state);
        // With nothing played yet, the first channel plays and the error image goes.
        assertEquals("/live/1001.m3u8", playing());
        assertEquals(View.GONE, state.getVisibility());

        // The network drops while it plays and comes back: the channel is started again.
        SimpleExoPlayer before = exo(main);
        // A different SimpleExoPlayer after the drop and return shows a new player was built for
        // the same channel.
        network(cm, false);
        network(cm, true);
        assertNotSame(before, exo(main));
        assertEquals("/live/1001.m3u8", playing());
    }

    /** The network drops or comes back, and the app hears of it as the system tells it. */
    private void network(ConnectivityManager cm, boolean connected) throws Exception {
        // The active network is changed before CONNECTIVITY_ACTION is broadcast, so the receiver
        // reads the new state. After a connection, run waits 600 so playback has started; after a
        // loss it waits 100.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(connected ? 600 : 100);
    }

    @Test
    public void okOnARootMenuEntryOpensItOnce() throws Exception {
        open();
        // Reads by reflection the listener the activity installed, and wraps it so each click is
        // counted and still passed on, keeping the app's own handling.
        RootMenuView root = (RootMenuView) left().getChildAt(0);
        Field field = RootMenuView.class.getDeclaredField("onMenuListener");
        field.setAccessible(true);
        final RootMenuView.OnMenuListener app = (RootMenuView.OnMenuListener) field.get(root);
        final int[] clicks = {0};
        root.setOnMenuListener(new RootMenuView.OnMenuListener() {
            @Override
            public void onMenuClick(int position) {
                clicks[0]++;
                app.onMenuClick(position);
            }

            @Override
            public void onMenuSelect(int position) {
                app.onMenuSelect(position);
            }
        });
        // The grid gets focus and selection 4 so DPAD_CENTER reaches that entry. The key's down
        // and up together must give exactly one onMenuClick.
        GridView grid = (GridView) root.getChildAt(0);
        grid.requestFocus();
        grid.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }

    public static class NetEvents {
        /**
         * -1 means no NetEvent has arrived; each event overwrites it with its state, so only the
         * latest counts.
         */
        int state = -1;

        @Subscribe
        public void on(NetEvent event) {
            state = event.state;
        }
    }

    @Test
    public void backWithNoMenuAsksToExitAndYesFinishes() throws Exception {
        open();
        // The first back only closes the menu, the second opens the exit dialog; No keeps the
        // activity running and Yes finishes it.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, menu().getVisibility());
        assertFalse(main.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_no));
        assertFalse(main.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_yes));
        assertTrue(main.isFinishing());
    }
}
