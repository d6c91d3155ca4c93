// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** There are no playback events worth logging here, so it logs nothing. */
public class EventLogger {
    public EventLogger(MappingTrackSelector trackSelector) {
    }
}
