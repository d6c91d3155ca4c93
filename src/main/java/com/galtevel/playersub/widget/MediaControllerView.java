/*
 * Provides a playback control bar that drives either an ExoPlayer or an ijkplayer, one at a time:
 * setMediaPlayer and setMediaPlayerIJk each store one player and null the other. A poll on
 * progressTask reschedules itself every 500 ms and copies the duration, position and play state
 * into the seek bar, the time labels and the play icon. D-pad and touch seeks first move the bar
 * and the current-time label. The bar value then goes to the player 550 ms later through seekTask,
 * and polling resumes at 600 ms so the poll cannot pull the bar back to the old position in
 * between. Every key event schedules an 8-second auto-hide on visibleTask, and the three track
 * buttons report clicks to an OnInfoListener with the type codes 1, 4 and 6.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class MediaControllerView extends FrameLayout {
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.tv_current)
    TextView tvCurrent;

    @BindView(R.id.sb)
    SeekBar sb;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.video_vod)
    TextView videoVod;

    @BindView(R.id.audio_vod)
    TextView audioVod;

    @BindView(R.id.subtitle_vod)
    TextView subtitleVod;

    /**
     * progressTask carries the repeating poll (update or updateIJK) and seekTask carries the
     * deferred player seek; the ExoPlayer and ijkplayer paths share both.
     */
    DelayTask progressTask = new DelayTask();
    DelayTask seekTask = new DelayTask();
    /**
     * Schedules the auto-hide used by delayHide.
     */
    private DelayTask visibleTask = new DelayTask();

    // Pads values below 10 with a leading zero
    private String getText(int num) {
        if(num < 10) return "0" + num;
        return String.valueOf(num);
    }

    /**
     * Every method tests exoPlayer before ijkPlayer, and each setter nulls the other field, so
     * only one player is driven at a time.
     */
    SimpleExoPlayer exoPlayer;

    AbstractMediaPlayer ijkPlayer;

    private void initView() {
        // The layout is inflated into this FrameLayout first so that ButterKnife.bind(this) can
        // find the child views by id; binding before inflating would find nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.media_controller_layout, this);
        ButterKnife.bind(this);

        ivNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekRight();
            }
        });

        ivPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                startOrPause();
            }
        });

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek here; the setProgress calls made by update and seekTo
                // arrive with fromUser false, so they never loop back into a seek.
                if(fromUser){
                    if (exoPlayer != null) {
                        exoPlayer.seekTo(progress);
                        // update also restarts the poll that onStartTrackingTouch stopped.
                        update();
                    } else if (ijkPlayer != null) {
                        ijkPlayer.seekTo(progress);
                        updateIJK();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the poll during a drag so it does not jump the thumb back to the player's
                // position under the finger.
                progressTask.cancel();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Left and right are consumed on both key actions so the SeekBar's own progress stepping
        // never runs; only ACTION_DOWN seeks, so one press and release moves once.
        sb.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            seekLeft();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if(event.getAction() == KeyEvent.ACTION_DOWN){
                            seekRight();
                        }
                        return true;
                }
                return false;
            }
        });

        videoVod.setOnFocusChangeListener(focusListener);
        audioVod.setOnFocusChangeListener(focusListener);
        subtitleVod.setOnFocusChangeListener(focusListener);

        videoVod.setOnClickListener(clickListener);
        audioVod.setOnClickListener(clickListener);
        subtitleVod.setOnClickListener(clickListener);
    }

    private boolean isPlaying() {
        switch (exoPlayer.getPlaybackState()) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return true;
            default:
                return false;
        }
    }

    /**
     * Marks the D-pad-focused track button with the selected background and clears it when focus
     * leaves.
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 设置背景

            if (hasFocus) {
                v.setBackgroundResource(R.drawable.btn_bg_selected);
            } else {
                ViewCompat.setBackground(v, null);
            }
        }
    };

    /**
     * Maps each track button to the same type code that setButtonVisibily accepts: 1 for videoVod,
     * 4 for audioVod and 6 for subtitleVod. Clicks are dropped while no listener is set.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onInfoListener != null) {
                if (v == videoVod) {
                    onInfoListener.onItemClick(1, videoVod);
                } else if (v == audioVod) {
                    onInfoListener.onItemClick(4, audioVod);
                } else if (v == subtitleVod) {
                    onInfoListener.onItemClick(6, subtitleVod);
                }
            }
        }
    };

    private void requestFocus(TextView v){
        // Focusability is set first because requestFocus does nothing on a view that is not
        // focusable.
        v.setFocusable(true);
        v.requestFocus();
    }

    /**
     * time counts chained fast presses and seekProgress holds the pending target in ms; seekLeft,
     * seekRight and seek all share both, so changing direction keeps counting from the same
     * target.
     */
    private int time = 0, seekProgress = 0;

    /**
     * When CheckUtil.isDoubleClick(550) reports a repeat, the step grows with the repeat count;
     * otherwise the target restarts 5 s before the live position. Example: at 60000 ms a first
     * press targets 55000, nine quick repeats (time 1 to 9) take 5000 each down to 10000, and from
     * the tenth repeat on each step is 15000.
     */
    private void seekLeft() {
        if (exoPlayer != null) {
            if (exoPlayer != null && (exoPlayer.getDuration() <= 0)) return;

            if (CheckUtil.isDoubleClick(550)) {
                time += 1;
                if (time < 10) {
                    seekProgress -= 5000;
                } else if (time < 30) {
                    seekProgress -= 15000;
                } else if (time < 60) {
                    seekProgress -= 60000;
                } else {
                    seekProgress -= 180000;
                }
            } else {
                time = 0;
                seekProgress = (int) (exoPlayer.getCurrentPosition() - 5000);
            }
        } else {
            // Gives up when no ijkplayer is set or its duration is not yet known.
            if (ijkPlayer == null || (ijkPlayer.getDuration() <= 0)) return;

            if (CheckUtil.isDoubleClick(550)) {
                time += 1;
                if (time < 10) {
                    seekProgress -= 5000;
                } else if (time < 30) {
                    seekProgress -= 15000;
                } else if (time < 60) {
                    seekProgress -= 60000;
                } else {
                    seekProgress -= 180000;
                }
            } else {
                time = 0;
                seekProgress = (int) (ijkPlayer.getCurrentPosition() - 5000);
            }
        }

        seekTo(seekProgress);
    }

    /**
     * Mirrors seekLeft with the same repeat tiers (5 s, 15 s, 60 s, 180 s) added instead of
     * subtracted; a fresh press targets 5 s after the live position.
     */
    private void seekRight() {
        if (exoPlayer != null) {
            if (exoPlayer != null && (exoPlayer.getDuration() <= 0)) return;

            if (CheckUtil.isDoubleClick(550)) {
                time += 1;
                if (time < 10) {
                    seekProgress += 5000;
                } else if (time < 30) {
                    seekProgress += 15000;
                } else if (time < 60) {
                    seekProgress += 60000;
                } else {
                    seekProgress += 180000;
                }
            } else {
                time = 0;
                seekProgress = (int) (exoPlayer.getCurrentPosition() + 5000);
            }
        } else {
            if (ijkPlayer == null || (ijkPlayer.getDuration() <= 0)) return;

            if (CheckUtil.isDoubleClick(550)) {
                time += 1;
                if (time < 10) {
                    seekProgress += 5000;
                } else if (time < 30) {
                    seekProgress += 15000;
                } else if (time < 60) {
                    seekProgress += 60000;
                } else {
                    seekProgress += 180000;
                }
            } else {
                time = 0;
                seekProgress = (int) (ijkPlayer.getCurrentPosition() + 5000);
            }
        }

        seekTo(seekProgress);
    }

    /**
     * Previews a seek. The bar and the current-time label change at once, the player seeks 550 ms
     * later to whatever the bar holds then, and polling resumes at 600 ms, after that seek is
     * issued.
     */
    private void seekTo(int s) {
        if (exoPlayer != null) {
            // Pushing the poll back keeps update from overwriting the previewed bar position with
            // the player's old position before the seek lands.
            progressTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            }, 600);

            // The bar is clamped between 0 and the duration: for example, s = -3000 shows 0, and s
            // = duration + 5000 shows the end.
            if (s < 0) {
                sb.setProgress(0);
            } else if (s > exoPlayer.getDuration()) {
                sb.setProgress((int) exoPlayer.getDuration());
            } else {
                sb.setProgress(s);
            }

            tvCurrent.setText(formatTime(s));

            seekTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    // Reads the bar rather than s, so the player receives the clamped position.
                    exoPlayer.seekTo(sb.getProgress());
                }
            }, 550);
        } else if (ijkPlayer != null) {
            progressTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    updateIJK();
                }
            }, 600);

            if (s < 0) {
                sb.setProgress(0);
            } else if (s > ijkPlayer.getDuration()) {
                sb.setProgress((int) ijkPlayer.getDuration());
            } else {
                sb.setProgress(s);
            }

            tvCurrent.setText(formatTime(s));

            seekTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    ijkPlayer.seekTo(sb.getProgress());
                }
            }, 550);
        }
    }

    /**
     * Copies the ExoPlayer's length, position and play-when-ready flag into the bar, labels and
     * icon, then schedules itself again in 500 ms. It reschedules even while no duration is known,
     * so the loop keeps polling until a duration appears or progressTask is cancelled.
     */
    private void update() {
        if (exoPlayer != null && (exoPlayer.getDuration() > 0)) {
            // Max is set before progress because the SeekBar clips progress to its current max;
            // both values are long milliseconds cast to int.
            sb.setMax((int) exoPlayer.getDuration());
            sb.setProgress((int) exoPlayer.getCurrentPosition());

            // The icon follows getPlayWhenReady, the flag that startOrPause toggles, so it shows
            // the requested state even while buffering.
            if (exoPlayer.getPlayWhenReady()) {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_pause));
            } else {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_start_play));
            }

            tvTotal.setText(formatTime(exoPlayer.getDuration()));
            tvCurrent.setText(formatTime(exoPlayer.getCurrentPosition()));
        }

        progressTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, 500);
    }

    /**
     * Runs the same poll for ijkplayer, except that the icon follows isPlaying.
     */
    private void updateIJK() {
        if (ijkPlayer != null && (ijkPlayer.getDuration() > 0)) {
            sb.setMax((int) ijkPlayer.getDuration());
            sb.setProgress((int) ijkPlayer.getCurrentPosition());

            if (ijkPlayer.isPlaying()) {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_pause));
            } else {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_start_play));
            }

            tvTotal.setText(formatTime(ijkPlayer.getDuration()));
            tvCurrent.setText(formatTime(ijkPlayer.getCurrentPosition()));
        }

        progressTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                updateIJK();
            }
        }, 500);
    }

    /**
     * Sets the whole bar to GONE 8000 ms after being scheduled; show calls it, and
     * dispatchKeyEvent calls it on every key event.
     */
    public void delayHide(){
        visibleTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                MediaControllerView.this.setVisibility(GONE);
            }
        }, 8000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        delayHide();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left moves focus from subtitle to audio to video among the visible buttons. From
            // video, or when no track button has focus, it seeks back and moves focus to the bar.
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                if(subtitleVod.getVisibility() == View.VISIBLE && subtitleVod.isFocused()) {
                    if(audioVod.getVisibility() == View.VISIBLE) {
                        requestFocus(audioVod);
                    } else if(videoVod.getVisibility() == View.VISIBLE){
                        requestFocus(videoVod);
                    }
                } else if(audioVod.getVisibility() == View.VISIBLE && audioVod.isFocused()){
                    if(videoVod.getVisibility() == View.VISIBLE){
                        requestFocus(videoVod);
                    }
                } else {
                    seekLeft();
                    sb.setFocusable(true);
                    sb.requestFocus();
                }

                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                // Right moves focus from video to audio to subtitle. From subtitle, or when no
                // track button has focus, it seeks forward and focuses the bar.
                if(videoVod.getVisibility() == View.VISIBLE && videoVod.isFocused()) {
                    if(audioVod.getVisibility() == View.VISIBLE){
                        requestFocus(audioVod);
                    } else if(subtitleVod.getVisibility() == View.VISIBLE){
                        requestFocus(subtitleVod);
                    }
                } else if(audioVod.getVisibility() == View.VISIBLE && audioVod.isFocused()){
                    if(subtitleVod.getVisibility() == View.VISIBLE){
                        requestFocus(subtitleVod);
                    }
                } else {
                    seekRight();
                    sb.setFocusable(true);
                    sb.requestFocus();
                }

                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                // Down only moves focus from the button row to the bar; it is consumed even when
                // nothing changes.
                if(videoVod.isFocused() || audioVod.isFocused() || subtitleVod.isFocused()) {
                    sb.setFocusable(true);
                    sb.requestFocus();
                }

                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                // Up always jumps to the first visible button, taking video before audio before
                // subtitle, wherever focus was.
                if(videoVod.getVisibility() == View.VISIBLE) {
                    requestFocus(videoVod);
                } else if(audioVod.getVisibility() == View.VISIBLE){
                    requestFocus(audioVod);
                } else if(subtitleVod.getVisibility() == View.VISIBLE){
                    requestFocus(subtitleVod);
                }

                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public String formatTime(long timeMs) {
        // Splits milliseconds into padded fields, for example 3725000 gives 3725 s, so 1 h, 2 min,
        // 5 s becomes "01:02:05", while 125000 gives "02:05" with the hours left out.
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? getText(hours) + ":" + getText(minutes) + ":" + getText(seconds)
                : getText(minutes) + ":" + getText(seconds);
    }

    public MediaControllerView(Context context) {
        this(context, null);
    }

    public MediaControllerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling loop, which otherwise keeps rescheduling itself after the view leaves
        // the window.
        super.onDetachedFromWindow();
        progressTask.cancel();
    }

    public void seek(float rate) {
        // Performs a relative seek scaled against half the duration, capped at 200000 ms. Example:
        // duration 600000 and rate 0.5 give min(200000, 300000) * 0.5 = 100000 ms. A fresh call
        // adds this to the live position; a repeat within CheckUtil.isDoubleClick(550) adds it to
        // the pending seekProgress, so repeats chain. A negative rate seeks back.
        L.d("seek " + rate);
        if (exoPlayer != null) {
            if (exoPlayer != null && (exoPlayer.getDuration() <= 0)) return;

            MediaControllerView.this.setVisibility(VISIBLE);

            int current = (int) exoPlayer.getCurrentPosition();
            int target = (int) (Math.min(200000, exoPlayer.getDuration() / 2) * rate);

            if (CheckUtil.isDoubleClick(550)) {
                target += seekProgress;
            } else {
                target += current;
            }

            seekProgress = target;
            seekTo(seekProgress);
        } else {
            if (ijkPlayer == null || (ijkPlayer.getDuration() <= 0)) return;

            MediaControllerView.this.setVisibility(VISIBLE);

            int current = (int) ijkPlayer.getCurrentPosition();
            int target = (int) (Math.min(200000, ijkPlayer.getDuration() / 2) * rate);

            if (CheckUtil.isDoubleClick(550)) {
                target += seekProgress;
            } else {
                target += current;
            }

            seekProgress = target;
            seekTo(seekProgress);
        }
    }

    public void setButtonVisibily(int type, boolean show) {
        // Only the type codes 1, 4 and 6 are handled and any other type is ignored; showing also
        // stores the type as the view's tag, while hiding leaves the tag unchanged.
        if(show){
            if(type == 1){
                videoVod.setVisibility(VISIBLE);
                videoVod.setTag(type);
            } else if(type == 4){
                audioVod.setVisibility(VISIBLE);
                audioVod.setTag(type);
            } else if(type == 6){
                subtitleVod.setVisibility(VISIBLE);
                subtitleVod.setTag(type);
            }
        } else {
            if(type == 1){
                videoVod.setVisibility(GONE);
            } else if(type == 4){
                audioVod.setVisibility(GONE);
            } else if(type == 6){
                subtitleVod.setVisibility(GONE);
            }
        }
    }

    public void setMediaPlayer(SimpleExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
        // Clearing ijkPlayer makes every branch use ExoPlayer; update then fills the bar and
        // starts the poll.
        this.ijkPlayer = null;
        update();
    }

    public void setMediaPlayerIJk(AbstractMediaPlayer ijkPlayer) {
        this.ijkPlayer = ijkPlayer;
        // Clearing exoPlayer is required here because every method checks exoPlayer first.
        this.exoPlayer = null;
        updateIJK();
    }

    private OnInfoListener onInfoListener;

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void show() {
        L.i( "player: " + exoPlayer + " ijkplayer : " + ijkPlayer);
        // The bar appears only once the active player reports a positive duration, and the
        // auto-hide is then armed.
        if((exoPlayer != null && exoPlayer.getDuration() > 0)
                || (ijkPlayer != null && ijkPlayer.getDuration() > 0)) {
            MediaControllerView.this.setVisibility(VISIBLE);

            delayHide();
        }
    }

    public interface OnInfoListener {
        void onItemClick(int type, TextView textView);
    }

    public void startOrPause() {
        // ExoPlayer is toggled through play-when-ready rather than a direct start or pause; the
        // icon catches up on the next poll.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        } else if (ijkPlayer != null) {
            if (ijkPlayer.isPlaying()) {
                ijkPlayer.pause();
            } else {
                ijkPlayer.start();
            }
        }
    }
}
