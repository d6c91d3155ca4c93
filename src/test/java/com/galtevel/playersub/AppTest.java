package com.galtevel.playersub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.SP;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in on this machine with the app's server setting
 * pointing at it, a fresh database and event bus, and waiting helpers for the app's background
 * requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class AppTest {
    /** The code the stand-in's data knows (its Xtream account); the login itself still refuses it. */
    public static final String CODE = "8800112233";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // These static singletons are cleared so that each test builds its own database session
        // and EventBus.
        reset(DBManager.class, "daoMaster");
        reset(DBManager.class, "daoSession");
        reset(EventBus.class, "defaultInstance");
        // A static field that menu navigation writes, reset so one test cannot steer the next.
        Constant.focusPosition = -1;
        // Port 0 lets the system pick a free port. The chosen port is part of baseUrl().
        server = StubServer.start(0);
        // Must be stored before any activity starts, because the app reads its server from this
        // setting.
        SP.put(Constant.SERVER_URL, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** What a successful login stores, expiring in {@code days} days; the test begins behind the login. */
    protected void loggedIn(long days) {
        // The expiry is in epoch seconds. For example, 365 days is now plus 31,536,000 seconds.
        long expiry = System.currentTimeMillis() / 1000 + days * 86400;
        SP.put("active_code", CODE);
        // The fields are joined with "==" and the expiry comes first.
        SP.put("active_msg", expiry + "==Renew now==" + server.baseUrl() + "==qr==7");
        SP.put("SUBXurl", server.baseUrl());
        SP.put("RenewToken", "token-1");
        SP.put(Constant.CODE_TYPE, "1");
        ApiManager.init(Constant.code_sub);
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 25 ms sleep give background requests roughly 5 seconds of real time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        // Checks the condition once more, so a timeout fails with a message.
        assertTrue("timed out waiting", condition.call());
    }

    /** Lets {@code ms} of the app's time pass (its delayed posts run), with real time for its background loads. */
    protected static void run(long ms) throws Exception {
        // Each step advances the looper clock by 50 ms but sleeps only 5 ms of real time, so
        // run(700) is 14 steps and about 70 ms of real time.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks as a user would: the click's follow-up posts (ButterKnife re-enables clicks) run too. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Remote keys, each down and up; an arrow no view takes moves the focus, as the window does. */
    protected static void key(Activity activity, int... codes) {
        for (int code : codes) {
            // Non-arrow keys give a direction of 0, so nothing moves. The key-up event is always
            // dispatched.
            if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
                int dir = code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                        : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
                View focused = activity.getWindow().getDecorView().findFocus();
                View next = dir == 0 || focused == null ? null : focused.focusSearch(dir);
                if (next != null) next.requestFocus(dir);
            }
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            // Runs the posts each key causes before the next key is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The ExoPlayer stand-in of the activity's video view, or null. */
    protected static SimpleExoPlayer exo(Activity activity) {
        // The player view is the first child of video_view. Any other child gives null.
        View video = ((ViewGroup) activity.findViewById(R.id.video_view)).getChildAt(0);
        return video instanceof PlayerView ? (SimpleExoPlayer) ((PlayerView) video).getPlayer() : null;
    }

    /** What the ExoPlayer stand-in plays, or null. */
    protected static Uri playingUri(Activity activity) {
        SimpleExoPlayer player = exo(activity);
        return player == null ? null : player.getUri();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Logged in with the stand-in's lists loaded through RequestAllChanActivity, as the app loads them. */
    protected Intent listsLoaded() throws Exception {
        loggedIn(365);
        start(RequestAllChanActivity.class);
        Intent main = nextStarted();
        // RequestAllChanActivity has to hand over to MainActivity, whose intent the tests open.
        assertTrue(main.getComponent().getClassName().endsWith("MainActivity"));
        return main;
    }
}
