package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.widget.MediaControllerView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a path with IjkMediaPlayer on a SurfaceView, in the form of ijkplayer-example's
 * IjkVideoView with only what MainActivity calls. The decoder follows the example's
 * pref_key_using_media_codec setting, and the player goes to the MediaControllerView once prepared.
 */
public class IjkVideoView extends FrameLayout {
    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private IjkMediaPlayer mMediaPlayer;
    private MediaControllerView mMediaControllerView;
    private boolean mPrepared;
    /**
     * Set by start(). release(false) keeps it, so it survives setVideoPath; only release(true)
     * clears it.
     */
    private boolean mStartWhenPrepared;
    /**
     * The example's IRenderView ratios: 0 fit parent, 1 fill parent, 3 match parent, 4 16:9 fit
     * parent.
     */
    private int mAspectRatio;
    private int mVideoWidth;
    private int mVideoHeight;

    public IjkVideoView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                int h = MeasureSpec.getSize(heightMeasureSpec);
                // Mode 4 uses 16:9 whatever the video is. Other modes use the video size, which
                // gives 0 until the size is known.
                float ratio = mAspectRatio == 4 ? 16f / 9 : mVideoHeight > 0 ? (float) mVideoWidth / mVideoHeight : 0;
                // Mode 3, or a ratio that is not yet known, keeps the full size the spec offers.
                if (mAspectRatio != 3 && ratio > 0) {
                    // Fit shrinks the side that would overflow; fill grows the other one.
                    if ((w > h * ratio) != (mAspectRatio == 1)) {
                        w = (int) (h * ratio);
                    } else {
                        h = (int) (w / ratio);
                    }
                }
                setMeasuredDimension(w, h);
            }
        };
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                // A player created before the surface existed gets its display here.
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                // Detaches the display so the player keeps no holder whose surface is gone.
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
            }
        });
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setMediaControllerView(MediaControllerView view) {
        mMediaControllerView = view;
    }

    /**
     * Drops any previous player and opens the path. The boolean is always false at its only
     * caller and nothing shows what it meant, so it is unused.
     */
    public void setVideoPath(String path, boolean unused) {
        // release(false) keeps a pending start(), so a start() called before this still plays the
        // new path.
        release(false);
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // With a null listener, focus changes made by other apps get no reaction here.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        boolean usingMediaCodec = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(getContext().getString(R.string.pref_key_using_media_codec), false);
        mMediaPlayer = new IjkMediaPlayer();
        // ijkplayer's mediacodec option: 1 asks for hardware decoding, 0 for software.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", usingMediaCodec ? 1 : 0);
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPrepared = true;
                // The controller receives the player only once it is prepared, never before.
                if (mMediaControllerView != null) mMediaControllerView.setMediaPlayerIJk(mMediaPlayer);
                if (mStartWhenPrepared) mMediaPlayer.start();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                mVideoWidth = width;
                mVideoHeight = height;
                mSurfaceView.requestLayout();
            }
        });
        // The holder is null if the surface does not exist yet. surfaceCreated attaches it later.
        mMediaPlayer.setDisplay(mSurfaceHolder);
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            L.e(e, "ijk open " + path);
        }
    }

    /**
     * Plays now if prepared, otherwise as soon as the player is prepared.
     */
    public void start() {
        // Before any player is prepared this sets only the flag, so a call with no player does not
        // throw.
        if (mPrepared) mMediaPlayer.start();
        mStartWhenPrepared = true;
    }

    /**
     * Releases the player and gives up audio focus; true also forgets a pending start().
     */
    public void release(boolean clearTargetState) {
        // With no player this does nothing, and even true leaves mStartWhenPrepared as it was.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
            if (clearTargetState) mStartWhenPrepared = false;
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Values other than 1, 3 and 4 are measured like 0, that is, fit.
     */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        mSurfaceView.requestLayout();
    }
}
