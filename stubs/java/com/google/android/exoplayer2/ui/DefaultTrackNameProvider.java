// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.ui;

import android.content.res.Resources;

import com.google.android.exoplayer2.Format;

/** Formats here carry no details, so every track has an empty name. */
public class DefaultTrackNameProvider {
    public DefaultTrackNameProvider(Resources resources) {
    }

    public String getTrackName(Format format) {
        return "";
    }
}
