// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.EventLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes nothing: prepare() reports BUFFERING, reads what an HLS source declares (its length when
 * it ends, its audio renditions), then reports READY from the main looper and hands the tracks to
 * the track selector. It keeps the media source it was given, so getUri() tells what is playing.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final MappingTrackSelector trackSelector;
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private long duration = C.TIME_UNSET;
    private int audioGroups;

    SimpleExoPlayer(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * The listener is dropped; ExoPlayer would pass it analytics events.
     */
    public void addAnalyticsListener(EventLogger listener) {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
        setPlaybackState(STATE_BUFFERING);
        final Uri uri = getUri();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] read = readHls(String.valueOf(uri));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackState == STATE_IDLE) return; // released meanwhile
                        duration = read[0] > 0 ? read[0] : C.TIME_UNSET;
                        audioGroups = (int) read[1];
                        trackSelector.setCurrentMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(audioGroups));
                        setPlaybackState(STATE_READY);
                    }
                });
            }
        }).start();
    }

    /**
     * {length in ms of an HLS playlist that ends (#EXT-X-ENDLIST), or of the first variant of a
     * master playlist; its number of audio renditions}, zeros when unreadable.
     */
    private static long[] readHls(String url) {
        long[] read = new long[2];
        double secs = 0;
        boolean ends = false;
        String variant = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            boolean next = false;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) read[1]++;
                if (line.startsWith("#EXTINF:")) secs += Double.parseDouble(line.substring(8).split(",")[0]);
                if (line.startsWith("#EXT-X-ENDLIST")) ends = true;
                if (next && variant == null && !line.startsWith("#")) variant = line.trim();
                next = line.startsWith("#EXT-X-STREAM-INF");
            }
        } catch (IOException | RuntimeException e) {
            return read;
        }
        if (variant != null) {
            try {
                read[0] = readHls(new URL(new URL(url), variant).toString())[0];
            } catch (IOException e) {
                return read;
            }
        } else if (ends) {
            read[0] = (long) (secs * 1000);
        }
        return read;
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public Uri getUri() {
        return mediaSource == null ? null : mediaSource.getUri();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setPlaybackState(playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    /**
     * Always false here; ExoPlayer reads it from the current timeline window.
     */
    public boolean isCurrentWindowSeekable() {
        return false;
    }

    /**
     * The position stays where seekTo left it; ExoPlayer's advances during playback.
     */
    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Only stores the position; ExoPlayer also reports a discontinuity and onSeekProcessed to
     * listeners.
     */
    public void seekTo(long positionMs) {
        position = positionMs;
    }

    /** The format of the audio playing: there is one when the media declares audio renditions. */
    public Format getAudioFormat() {
        return audioGroups > 0 ? new Format() : null;
    }

    public int getRendererType(int index) {
        return new MappingTrackSelector.MappedTrackInfo(audioGroups).getRendererType(index);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}
