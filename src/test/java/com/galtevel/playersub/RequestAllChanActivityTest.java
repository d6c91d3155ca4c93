package com.galtevel.playersub;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.util.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RequestAllChanActivityTest extends AppTest {

    /**
     * Keeps DBManager's order, so the list comparisons below check the order of the categories as
     * well as which ones are stored.
     */
    private static List<Long> catIds(long parentId) {
        List<Long> ids = new ArrayList<>();
        for (Cat c : DBManager.getCats(parentId)) ids.add(c.getCategoryId());
        return ids;
    }

    private static void assertListsStored() {
        assertEquals(Arrays.asList(104L, 105L, 106L, 107L), catIds(200));
        assertEquals(Arrays.asList(211L, 212L), catIds(202));
        List<Long> series = new ArrayList<>();
        for (CatSeries c : DBManager.getCatSeries(201)) series.add(c.getCategoryId());
        assertEquals(Arrays.asList(311L, 312L), series);
        List<String> news = new ArrayList<>();
        for (Chan c : DBManager.getChans(104)) news.add(c.getChannelTitle());
        assertEquals(Arrays.asList("Harbour News", "City Weather"), news);
        // Looked up by title, so a second channel with this title in any category could be the one
        // checked.
        assertEquals(1, (int) DBManager.getChan("Harbour News").tv_archive);
        assertEquals(2, DBManager.getVodChan(212, "movie").size());
        // Index 3 is the fourth stored item of series category 311; it must be the S02E02 episode,
        // whose season and episode fields both read "2".
        VodChan episode = DBManager.getVodChanList(311, "series").get(3);
        assertEquals(Arrays.asList("Harbour Lights S02E02 Storm Warning", "2", "2"),
                Arrays.asList(episode.getChannelTitle(), episode.getSeries(), episode.getSets()));
    }

    @Test
    public void aStoredCodeLoadsTheListsAndOpensMain() throws Exception {
        loggedIn(365);
        start(SplashActivity.class);
        // This intent is handed to buildActivity below, so the activity gets the same extras the
        // splash screen put in it.
        Intent request = nextStarted();
        assertEquals(RequestAllChanActivity.class.getName(), request.getComponent().getClassName());
        RequestAllChanActivity activity = Robolectric.buildActivity(RequestAllChanActivity.class, request).setup().get();
        // The progress bar is still visible right after setup; the next started activity being
        // MainActivity shows the load then finished.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_request).getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertListsStored();
    }

    @Test
    public void aBackendThatStopsAnsweringCanBeRetried() throws Exception {
        loggedIn(365);
        // created only, so the main looper does not run: the live categories get stored, and the
        // backend goes before the channel list is asked for
        RequestAllChanActivity activity = Robolectric.buildActivity(RequestAllChanActivity.class).create().get();
        // Polls for up to 200 × 25 ms = 5 s until parent 200's categories are stored, so the stop
        // below falls after the categories and before the channels.
        for (int i = 0; i < 200 && DBManager.getCats(200).isEmpty(); i++) Thread.sleep(25);
        // The port is kept so the restarted server listens where the activity already sends its
        // requests.
        int port = server.port();
        server.stop();
        TextView message = (TextView) activity.findViewById(R.id.tv_request);
        String checkNetwork = activity.getString(R.string.check_network);
        // Matched by prefix, since the message may carry more text after the check-network string.
        waitFor(() -> message.getText().toString().startsWith(checkNetwork));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_request).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The four categories stored before the failure remain, while category 104's channels were
        // never stored.
        assertEquals(4, DBManager.getCats(200).size());
        assertTrue(DBManager.getChans(104).isEmpty());

        server = StubServer.start(port);
        // With the server back, the centre key runs the load again, and the full set of lists ends
        // up stored.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertListsStored();
    }
}
