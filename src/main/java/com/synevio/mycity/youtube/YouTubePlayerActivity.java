/*
 * Shows one YouTube video in a player view that fills the activity. onCreate reads the extras into
 * fields, sets the requested orientation and volume stream, then starts the player's
 * initialization with this activity as listener. The player then calls back
 * onInitializationSuccess or onInitializationFailure. Those callbacks read the stored style, video
 * id and error flag, so onCreate must fill the fields before initialize is called.
 */
package com.synevio.mycity.youtube;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one video full screen. Extras: "video_id" (String), "player_style"
 * (YouTubePlayer.PlayerStyle), "orientation" (Orientation), "show_audio_ui" and "handle_error"
 * (boolean, both true when missing).
 */
public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView playerView;
    private String videoId;
    /**
     * Never null once onCreate has run, because a missing extra falls back to PlayerStyle.DEFAULT.
     */
    private YouTubePlayer.PlayerStyle playerStyle;
    /**
     * When false, a failed initialization leaves the activity open and shows no message.
     */
    private boolean handleError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        playerStyle = (YouTubePlayer.PlayerStyle) intent.getSerializableExtra("player_style");
        if (playerStyle == null) {
            playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
        }
        // May be null when the extra is missing; screenOrientation then treats it like AUTO.
        Orientation orientation = (Orientation) intent.getSerializableExtra("orientation");
        handleError = intent.getBooleanExtra("handle_error", true);

        // Set before the content view, so the player is laid out in the requested orientation from
        // the start.
        setRequestedOrientation(screenOrientation(orientation));
        if (intent.getBooleanExtra("show_audio_ui", true)) {
            // The volume keys change the music volume, the one the video plays at.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        playerView = new YouTubePlayerView(this);
        setContentView(playerView);
        // The stand-in player needs no developer key, so none is given.
        playerView.initialize("", this);
    }

    /**
     * ONLY_LANDSCAPE maps to sensor landscape, so either landscape side works. ONLY_PORTRAIT maps
     * to fixed portrait. AUTO and null both fall through to full sensor rotation.
     */
    private int screenOrientation(Orientation orientation) {
        if (orientation == Orientation.ONLY_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        if (orientation == Orientation.ONLY_PORTRAIT) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStyle(playerStyle);
        // When wasRestored is true the player has its own state back, and loading again would
        // restart the video. A null id leaves the player empty.
        if (!wasRestored && videoId != null) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (handleError) {
            // The result's text is appended to the message. finish then closes the screen, so the
            // user returns to the one that started it.
            Toast.makeText(this, "Could not play the video: " + result, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
