// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
    /** No tracks are ever mapped here (nothing is decoded). */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    /** Track info of a player without renderers. */
    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        public int getRendererCount() {
            return 0;
        }

        public int getRendererType(int rendererIndex) {
            throw new IndexOutOfBoundsException("no renderer " + rendererIndex);
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            throw new IndexOutOfBoundsException("no renderer " + rendererIndex);
        }

        public int getTypeSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }

        public int getTrackTypeRendererSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
