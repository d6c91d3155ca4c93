// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class DashMediaSource extends BaseMediaSource {
    private DashMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * The parser is dropped here; ExoPlayer would use it to parse the manifest.
         */
        public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
            return this;
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }
}
