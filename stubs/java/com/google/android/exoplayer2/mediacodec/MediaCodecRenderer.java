// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.mediacodec;

/**
 * Unlike ExoPlayer's, this renderer extends nothing and renders nothing.
 */
public abstract class MediaCodecRenderer {
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                                              String decoderName, Throwable cause) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
