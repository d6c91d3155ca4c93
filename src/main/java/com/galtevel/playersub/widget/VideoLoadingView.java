/*
 * Shows a loading overlay that can display a download speed and, on failure, a state image chosen
 * for either a general playback error or a network error. The constructors inflate the layout into
 * this frame and bind its two child views, so every public method relies on that binding having
 * run first. Callers hide or show the speed text, and they switch the state image between hidden
 * and one of the two error drawables.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;

import java.util.Locale;

public class VideoLoadingView extends FrameLayout {
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.video_state)
    ImageView videoState;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Turns a byte count over an elapsed time into a per-second rate with decimal units (1000, not
     * 1024). A zero or negative time or byte count gives "0 B/s", which also keeps the division
     * from using a zero divisor.
     */
    private static String formatSpeed(long bytes, long elapsedMillis) {
        if (elapsedMillis <= 0) {
            return "0 B/s";
        }
        if (bytes <= 0) {
            return "0 B/s";
        }
        // Example: 2,500,000 bytes over 1000 ms gives 2,500,000 B/s, which is printed as "2.50
        // MB/s". 4,200 bytes gives "4.2 KB/s", and 999 bytes gives "999 B/s". Locale.US keeps the
        // decimal point a dot on every device.
        float bytesPerSecond = ((float) bytes) * 1000.f / elapsedMillis;
        if (bytesPerSecond >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytesPerSecond / 1000 / 1000);
        } else if (bytesPerSecond >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytesPerSecond);
        }
    }

    /**
     * The layout must be inflated into this view before binding, because the binding looks up
     * tv_speed and video_state among this view's children.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_loading_layout, this);
        ButterKnife.bind(this);
    }

    public void hideSpeed() {
        tvSpeed.setVisibility(View.GONE);
    }

    /**
     * Hides the error image so that only the loading content shows. The overlay's own visibility
     * is left unchanged.
     */
    public void setLoading() {
        if (videoState.getVisibility() == View.VISIBLE) {
            videoState.setVisibility(View.GONE);
        }
    }

    public void setSpeed(long bytes) {
        // The elapsed time is fixed at 1000 ms, so the caller's byte count is read as bytes per
        // second.
        tvSpeed.setText(formatSpeed(bytes, 1000));
        tvSpeed.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setLoading, this also makes the whole overlay visible, so that an error shows even
     * after the view was hidden.
     */
    public void setVideoError() {
        setVisibility(View.VISIBLE);
        if (videoState.getVisibility() == View.GONE) {
            videoState.setImageResource(R.drawable.video_error_bg);
            videoState.setVisibility(View.VISIBLE);
        } else {
            videoState.setImageResource(R.drawable.video_error_bg);
        }
    }

    public void setVideoNetError() {
        setVisibility(View.VISIBLE);
        if (videoState.getVisibility() == View.GONE) {
            videoState.setImageResource(R.drawable.network_error_bg);
            videoState.setVisibility(View.VISIBLE);
        } else {
            videoState.setImageResource(R.drawable.network_error_bg);
        }
    }
}
