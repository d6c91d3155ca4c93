// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /** The Uri the source was built from (stand-in accessor: nothing is loaded from it). */
    Uri getUri();
}
