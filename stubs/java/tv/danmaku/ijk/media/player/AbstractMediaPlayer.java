// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): only what this project calls; nothing is decoded or drawn.
package tv.danmaku.ijk.media.player;

/** Keeps the listeners a player reports to. */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    protected OnPreparedListener onPreparedListener;
    protected OnVideoSizeChangedListener onVideoSizeChangedListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }
}
