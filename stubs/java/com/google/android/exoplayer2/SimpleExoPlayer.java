// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.EventLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes nothing: prepare() reports BUFFERING, then READY from the main looper. It keeps the
 * media source it was given, so getUri() tells what is playing.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long position;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(EventLogger listener) {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
        setPlaybackState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPlaybackState(STATE_READY);
            }
        });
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

    public boolean isCurrentWindowSeekable() {
        return false;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    /** No audio is decoded, so there is no audio format. */
    public Format getAudioFormat() {
        return null;
    }

    /** There are no renderers. */
    public int getRendererType(int index) {
        throw new IndexOutOfBoundsException("no renderer " + index);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}
