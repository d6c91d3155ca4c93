package com.galtevel.playersub;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.widget.SUBMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings section of the main screen's menu, factory reset, software update and start at boot. */
public class SettingsTest extends AppTest {

    private MainActivity main;
    private ActivityController<MainActivity> controller;

    /** Opens the main screen (behind the login, lists loaded) and waits for its menu. */
    private void openMain(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        run(600);
        assertEquals(View.VISIBLE, menu().getVisibility());
    }

    private SUBMenuView menu() {
        return (SUBMenuView) main.findViewById(R.id.menu_view);
    }

    /** Chooses Settings in the root menu, then goes down to row {@code row} of the settings list; returns the panel it opens. */
    private View openSetting(int row) throws Exception {
        ViewGroup left = (ViewGroup) menu().getChildAt(0);
        ((AdapterView<?>) ((ViewGroup) left.getChildAt(0)).getChildAt(0)).performItemClick(null, 4, 4);
        run(100);
        for (int i = 0; i <= row; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        return menu().getChildAt(menu().getChildCount() - 1);
    }

    private void press(int key) throws Exception {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        run(100);
    }

    private static float textSize(View panel, String label) {
        for (View v : panel.getTouchables()) {
            ViewGroup row = (ViewGroup) v.getParent();
            if (((TextView) row.getChildAt(0)).getText().toString().equals(label)) {
                return ((TextView) row.getChildAt(0)).getTextSize();
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void aLargerFontRestartsTheScreenWithTheLargerScale() throws Exception {
        openMain(listsLoaded());
        View fonts = openSetting(5);
        assertEquals(18f, textSize(fonts, "Large"), 0.01f);
        click(fonts.findViewById(R.id.larg_box));
        run(600);
        assertEquals("1.15f", SP.get("size"));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        controller.pause().stop().destroy();
        openMain(next);
        fonts = openSetting(5);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(fonts.findViewById(R.id.larg_box), fonts.findFocus());
        assertEquals(1.15f, main.getResources().getConfiguration().fontScale, 0f);
        assertTrue(textSize(fonts, "Large") > 18f);
        assertEquals(R.drawable.cb_bg_f, shadowOf(((ImageButton) fonts.findViewById(R.id.larg_box)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theOtherPanelsShowTheCodeExpiryAndKeysAndStoreTheSwitches() throws Exception {
        openMain(listsLoaded());
        View days = openSetting(1);
        assertEquals(CODE, ((TextView) days.findViewById(R.id.tv_code)).getText().toString());
        String expiry = SP.get("active_msg").split("==")[0];
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(expiry) * 1000)),
                ((TextView) days.findViewById(R.id.tv_expire)).getText().toString());

        View tutorial = openSetting(2);
        assertEquals("left", ((TextView) tutorial.findViewById(R.id.left_tv)).getText().toString());
        assertEquals("right", ((TextView) tutorial.findViewById(R.id.right_tv)).getText().toString());

        View epg = openSetting(8);
        ImageButton epgSwitch = (ImageButton) epg.findViewById(R.id.ib_epg_switch);
        click(epgSwitch);
        assertEquals(1, SP.get("epg_setting", 0));
        assertEquals(R.drawable.cb_bg_f, shadowOf(epgSwitch.getDrawable()).getCreatedFromResId());
        click(epgSwitch);
        assertEquals(0, SP.get("epg_setting", 1));
        assertEquals(R.drawable.cb_bg_n, shadowOf(epgSwitch.getDrawable()).getCreatedFromResId());

        CheckBox auto = (CheckBox) openSetting(4).findViewById(R.id.cb_auto);
        assertFalse(auto.isChecked());
        click(auto);
        assertEquals(1, SP.get("auto_start", 0));
        assertTrue(((CheckBox) openSetting(4).findViewById(R.id.cb_auto)).isChecked());
        click(openSetting(4).findViewById(R.id.cb_auto));
        assertEquals(0, SP.get("auto_start", 1));
    }

    @Test
    public void upInTheSettingsListGoesToTheRowAboveAndFromTheFirstToTheRootMenu() throws Exception {
        openMain(listsLoaded());
        openSetting(2);
        press(KeyEvent.KEYCODE_DPAD_UP);
        ViewGroup left = (ViewGroup) menu().getChildAt(0);
        assertTrue(left.getChildAt(1).hasFocus());
        assertEquals(CODE, ((TextView) menu().getChildAt(menu().getChildCount() - 1).findViewById(R.id.tv_code)).getText().toString());
        key(main, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(left.getChildAt(0).hasFocus());
        assertEquals(1, menu().getChildCount());
    }

    @Test
    public void factoryResetAfterConfirmingClearsEverythingAndOpensTheLogin() throws Exception {
        openMain(listsLoaded());
        openSetting(3);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        assertEquals(CODE, SP.get("active_code"));
        assertFalse(DBManager.getChans(104).isEmpty());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_yes));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fl_result).getVisibility());
        assertEquals("", SP.get("active_code"));
        assertTrue(DBManager.getChans(104).isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
        run(2000);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        server.setVersion(21, "2.1.8");
        openMain(listsLoaded());
        View update = openSetting(0);
        run(300);
        assertEquals(main.getString(R.string.found_new_version), ((TextView) update.findViewById(R.id.tv_new)).getText().toString());
        assertEquals("2.1.8", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());

        click(update.findViewById(R.id.btn_download));
        Dialog download = ShadowDialog.getLatestDialog();
        Intent install = nextStarted();
        assertFalse(download.isShowing());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.pb)).getProgress());

        File apk = new File(main.getExternalCacheDir(), "PlayerSub-2.1.8.apk");
        assertEquals("PK\u0003\u0004stub-apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.galtevel.playersub.fileProvider/apk/PlayerSub-2.1.8.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDownloadTheServerRefusesClosesTheDialogAndInstallsNothing() throws Exception {
        server.setVersion(21, "2.1.8");
        openMain(listsLoaded());
        final View update = openSetting(0);
        waitFor(() -> "2.1.8".equals(((TextView) update.findViewById(R.id.tv_version_name)).getText().toString()));
        server.setVersion(21, "2.1.9");  // the offered APK is gone: the download gets 404
        click(update.findViewById(R.id.btn_download));
        final Dialog download = ShadowDialog.getLatestDialog();
        waitFor(() -> !download.isShowing());
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new File(main.getExternalCacheDir(), "PlayerSub-2.1.8.apk").exists());
    }

    @Test
    public void theSameOrAnOlderVersionSaysThereIsNoUpdate() throws Exception {
        openMain(listsLoaded());
        for (int code : new int[]{20, 19}) {
            server.setVersion(code, "2.1." + code);
            View update = openSetting(0);
            run(300);
            assertEquals(main.getString(R.string.newest_version), ((TextView) update.findViewById(R.id.tv_new)).getText().toString());
            assertEquals("2.1.7", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());
            assertEquals(View.GONE, update.findViewById(R.id.fl_bottom).getVisibility());
        }
    }

    @Test
    public void atBootTheAppStartsOnlyWhenAutoStartIsOn() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        SP.put("auto_start", 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
