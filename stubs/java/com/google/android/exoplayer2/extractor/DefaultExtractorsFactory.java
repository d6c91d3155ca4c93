// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.extractor;

/** Nothing is extracted here, so the flags are not kept. */
public final class DefaultExtractorsFactory {
    public DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        return this;
    }

    public DefaultExtractorsFactory setMp3ExtractorFlags(int flags) {
        return this;
    }

    public DefaultExtractorsFactory setMp4ExtractorFlags(int flags) {
        return this;
    }

    public DefaultExtractorsFactory setFragmentedMp4ExtractorFlags(int flags) {
        return this;
    }
}
