// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
    private MappedTrackInfo mappedTrackInfo;

    /** Null until the player has read its media. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    /** Stand-in wiring: the player hands over the tracks its media declares. */
    public final void setCurrentMappedTrackInfo(MappedTrackInfo mappedTrackInfo) {
        this.mappedTrackInfo = mappedTrackInfo;
    }

    /**
     * The renderers DefaultRenderersFactory builds with extension renderers preferred (the app's
     * withExtensions flavour): vp9, MediaCodec video, opus, flac, ffmpeg, MediaCodec audio, text,
     * metadata (4), camera motion (5). One video track group maps to MediaCodec video (1) and the
     * audio track groups to ffmpeg (4), the indices the app's track buttons use.
     */
    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        private static final int[] TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_AUDIO,
                C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT, 4, 5};
        private final int audioGroups;

        public MappedTrackInfo(int audioGroups) {
            this.audioGroups = audioGroups;
        }

        public int getRendererCount() {
            return TYPES.length;
        }

        public int getRendererType(int rendererIndex) {
            return TYPES[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return new TrackGroupArray(rendererIndex == 1 ? 1 : rendererIndex == 4 ? audioGroups : 0);
        }

        /**
         * Both support queries always give NO_TRACKS, even with audio groups mapped; ExoPlayer
         * reports the renderers' real support.
         */
        public int getTypeSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }

        public int getTrackTypeRendererSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
