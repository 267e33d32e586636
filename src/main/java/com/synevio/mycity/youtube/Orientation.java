package com.synevio.mycity.youtube;

/**
 * The screen orientation YouTubePlayerActivity asks for. It travels as an Intent extra (enums are
 * Serializable).
 */
public enum Orientation {
    /** Turns with the device. */
    AUTO,
    /** Landscape only, either way up. */
    ONLY_LANDSCAPE,
    /** Portrait only. */
    ONLY_PORTRAIT
}
