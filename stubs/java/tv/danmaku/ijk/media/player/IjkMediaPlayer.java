// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): only what this project calls; nothing is decoded or drawn.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Decodes nothing: prepareAsync() reads the length an MP4 source declares (its moov/mvhd box; any
 * other source has none), then reports onPrepared from the main looper. It keeps the data source
 * it was given, so getDataSource() tells what is playing. Options are accepted and unused.
 */
public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean playing;
    private long position;
    private long duration;
    private volatile boolean released;

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        final String path = dataSource;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = mp4Duration(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        duration = length;
                        if (onPreparedListener != null && !released) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }).start();
    }

    /** The length in ms in the mvhd box of an MP4 at an http(s) path, or 0 when there is none. */
    private static long mp4Duration(String path) {
        if (path == null || !path.startsWith("http")) return 0;
        try (DataInputStream in = new DataInputStream(new URL(path).openStream())) {
            while (true) {
                int size = in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                String box = new String(type, "US-ASCII");
                if (box.equals("mvhd")) {
                    boolean v1 = in.readInt() >>> 24 == 1;
                    in.skipBytes(v1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long units = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : units * 1000 / timescale;
                } else if (!box.equals("moov")) {
                    in.skipBytes(size - 8);
                }
            }
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        position = msec;
    }

    @Override
    public long getCurrentPosition() {
        // Moves only on seekTo, as no playback clock runs here; ijkplayer's position advances
        // while playing.
        return position;
    }

    /** The length the source declares, 0 when unknown. */
    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }
}
