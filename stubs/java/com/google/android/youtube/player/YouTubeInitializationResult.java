// Stand-in for the YouTube Android Player API, which is not served here.
package com.google.android.youtube.player;

/**
 * Why a player could or could not be set up.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
