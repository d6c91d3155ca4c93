package com.galtevel.playersub;

import android.net.Uri;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.Collections;
import java.util.List;

/**
 * The player's offline streams: the app downloads nothing, so no Uri has any.
 */
public class DownloadTracker {
    /**
     * The list is immutable and shared, so callers must not add to it.
     */
    public List<StreamKey> getOfflineStreamKeys(Uri uri) {
        return Collections.emptyList();
    }
}
