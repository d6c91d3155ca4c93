// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
}
