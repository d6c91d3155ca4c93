package com.galtevel.playersub;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanDao;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites and locks (FavoriteLockDialog, LockPasswordView) and search, through the main menu. */
public class FavoritesSearchTest extends AppTest {
    private MainActivity main;

    private void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, listsLoaded()).setup().get();
        // Opening the main screen plays the first channel (1001) on its own.
        waitFor(() -> playing().endsWith("/1001.m3u8"));
    }

    private String playing() {
        return String.valueOf(playingUri(main));
    }

    /**
     * OK, pressed apart from the last press (the app takes two presses within 500 ms as a double
     * press); a list row's click runs after that window.
     */
    private void ok() throws Exception {
        // Real time, so this press is not taken as a double press of the last one. 600 ms covers
        // the 550 ms delay before a click.
        Thread.sleep(500);
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Holding OK on a list row repeats the key; the 30th repeat is a long press. */
    private Dialog holdOk() {
        // 31 down events, the first not repeated. It schedules a click, and the following presses
        // bring the quick-press count to 30, which is the long press.
        for (int i = 0; i <= 30; i++) {
            main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The extra OK, down and up, releases the hold after the dialog has opened.
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the menu and goes to a section. */
    private void section(int position) throws Exception {
        ok();
        go(position);
    }

    /** Goes up the shown menu to its root row and along it to a section (0 live ... 3 favourites, 5 search). */
    private void go(int position) throws Exception {
        // At most 4 UP presses to reach the root row, and at most 6 LEFT/RIGHT presses along it.
        for (int i = 0; i < 4 && !menu().getChildAt(0).hasFocus(); i++) key(main, KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 6 && Constant.focusPosition != position; i++) {
            key(main, Constant.focusPosition > position ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(position, Constant.focusPosition);
        waitFor(() -> lastList(menu()) != null);
        // The section's own delayed steps (restoring the last channel's row) run before the next key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private ViewGroup menu() {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.menu_view)).getChildAt(0);
    }

    /** The titles the last list of the section shows. */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        ListView list = lastList(menu());
        // Only laid-out children are read, which are the rows currently on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    private static ListView lastList(View v) {
        // A depth-first walk in which the last ListView found wins.
        if (v instanceof ListView) return (ListView) v;
        ListView found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = lastList(((ViewGroup) v).getChildAt(i));
                if (l != null) found = l;
            }
        }
        return found;
    }

    /** Whether a view under root shows the text. */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void searchListsChannelsFilmsAndSeriesAndPlaysAChannel() throws Exception {
        open();
        section(5);
        // DOWN moves into the search field, then "ar" is typed.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_R);
        waitFor(() -> lastList(menu()).getChildCount() == 4);
        assertEquals(Arrays.asList("Harbour News", "Cartoon Corner", "Harbour Lights", "Winter Orchard"), rows());
        // One letter lists nothing.
        key(main, KeyEvent.KEYCODE_DEL);
        assertEquals(0, lastList(menu()).getCount());
        key(main, KeyEvent.KEYCODE_R);
        waitFor(() -> lastList(menu()).getChildCount() == 4);
        // Into the results, down two rows and up one (staying in the list): Cartoon Corner.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        ok();
        waitFor(() -> playing().endsWith("/1005.m3u8"));
    }

    @Test
    public void favouriteFromTheLiveListIsListedUnderFavouritesAndPlays() throws Exception {
        open();
        section(0);
        // Three DOWN presses reach City Weather, the second row of News.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        TextView favourite = (TextView) holdOk().findViewById(R.id.tv_favorites);
        assertEquals("Add to favorites", favourite.getText().toString());
        click(favourite);
        key(main, KeyEvent.KEYCODE_BACK);
        section(3);
        assertEquals(Arrays.asList("City Weather"), rows());
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        ok();
        waitFor(() -> playing().endsWith("/1002.m3u8"));
        // Removing it: the dialog now offers removal, and Favourites is empty when built again.
        ok();
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        favourite = (TextView) holdOk().findViewById(R.id.tv_favorites);
        assertEquals("Remove from favorites", favourite.getText().toString());
        click(favourite);
        // Leaving Favourites and coming back rebuilds its list from the stored state.
        go(4);
        go(3);
        assertEquals(0, lastList(menu()).getCount());
    }

    @Test
    public void favouriteFilmAndSeriesFromSearchOpenFromFavourites() throws Exception {
        open();
        section(5);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_R);
        waitFor(() -> lastList(menu()).getChildCount() == 4);
        // Three DOWN presses reach Harbour Lights. After it has been added, one more DOWN reaches
        // Winter Orchard.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        click(holdOk().findViewById(R.id.tv_favorites));
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        Thread.sleep(500); // a new hold, not the last one's repeat
        click(holdOk().findViewById(R.id.tv_favorites));
        key(main, KeyEvent.KEYCODE_BACK);
        section(3);
        assertEquals(Arrays.asList("Harbour Lights", "Winter Orchard"), rows());
        // Selecting the series opens its seasons beside the menu; choosing the film opens its info.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        View menuView = main.findViewById(R.id.menu_view);
        waitFor(() -> shows(menuView, "S02"));
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        ok();
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Three sisters save the family orchard."));
    }

    /** Locks City Weather (second row of News) from its long-press dialog. */
    private void lockCityWeather() throws Exception {
        open();
        section(0);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        click(holdOk().findViewById(R.id.tv_lock));
    }

    /** The channels stored as locked. */
    private static List<String> locked() {
        List<String> titles = new ArrayList<>();
        for (Chan chan : DBManager.getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.IsLock.eq(true)).list()) {
            titles.add(chan.channelTitle);
        }
        return titles;
    }

    /** Types into the password dialog now shown and presses its enter button. */
    private void enter(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText(password);
        click(dialog.findViewById(R.id.btn_enter));
    }

    @Test
    public void lockedChannelAsksThePasswordToPlayAndToUnlock() throws Exception {
        lockCityWeather();
        ok();
        // A wrong password shows a toast, keeps the dialog open and keeps channel 1001 playing.
        enter("123456");
        assertEquals("password error", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(playing().endsWith("/1001.m3u8"));
        enter("888888");
        waitFor(() -> playing().endsWith("/1002.m3u8"));
        // The lock is stored, and unlocking asks the password too.
        assertEquals(Arrays.asList("City Weather"), locked());
        ok();
        key(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        TextView lock = (TextView) holdOk().findViewById(R.id.tv_lock);
        assertEquals("Unlock channel", lock.getText().toString());
        click(lock);
        enter("123456");
        assertEquals(Arrays.asList("City Weather"), locked());
        enter("888888");
        assertEquals(0, locked().size());
    }

    @Test
    public void changedLockPasswordReplacesTheOldOne() throws Exception {
        lockCityWeather();
        ok();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_change_pwd));
        TextView old = (TextView) dialog.findViewById(R.id.et_old_pwd);
        assertEquals(View.VISIBLE, old.getVisibility());
        old.setText("111111");
        // With a wrong old password the change is refused. With the right one, 4321 replaces it
        // and the old-password field is hidden.
        enter("4321");
        assertEquals("old password error", ShadowToast.getTextOfLatestToast());
        old.setText("888888");
        enter("4321");
        assertEquals("change password success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, old.getVisibility());
        // After the change the old password is refused and only 4321 plays the locked channel.
        enter("888888");
        assertEquals("password error", ShadowToast.getTextOfLatestToast());
        enter("4321");
        waitFor(() -> playing().endsWith("/1002.m3u8"));
    }
}
