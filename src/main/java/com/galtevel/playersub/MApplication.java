/*
 * Extends App and builds the player's data source factories: HTTP requests carry a user agent made
 * of the package name, a slash and the version name, and the same transfer listener is handed to
 * both the outer and the HTTP factory.
 */
package com.galtevel.playersub;

import com.galtevel.playersub.core.App;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * The application the manifest names; MainActivity asks it for the player's data sources.
 */
public class MApplication extends App {
    private DownloadTracker downloadTracker;

    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        // The default factory serves local and content URIs itself and passes other schemes to the
        // HTTP factory built here.
        return new DefaultDataSourceFactory(this, listener, buildHttpDataSourceFactory(listener));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSourceFactory(getPackageName() + "/" + BuildConfig.VERSION_NAME, listener);
    }

    public DownloadTracker getDownloadTracker() {
        // Created on the first call and reused afterwards.
        if (downloadTracker == null) {
            downloadTracker = new DownloadTracker();
        }
        return downloadTracker;
    }

    public boolean useExtensionRenderers() {
        // True only when built with the withExtensions flavor; any other flavor name gives false.
        return "withExtensions".equals(BuildConfig.FLAVOR);
    }
}
