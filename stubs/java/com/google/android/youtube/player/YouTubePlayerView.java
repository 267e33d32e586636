// Stand-in for the YouTube Android Player API, which is not served here. It plays nothing: it
// shows which video it was asked for and keeps it for tests to read.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A view that hands a player to its listener on the next turn of the main loop. The player shows
 * "Video ID (stand-in player: plays nothing)" for the video it is asked to load.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private TextView mTextView;
    private String mLoadedVideoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("Stand-in player: plays nothing");
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The developer key is not used.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new StandInPlayer(), false);
            }
        });
    }

    /**
     * The id of the last video the player was asked to load, or null.
     */
    public String getLoadedVideoId() {
        return mLoadedVideoId;
    }

    private class StandInPlayer implements YouTubePlayer {
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void loadVideo(String videoId) {
            mLoadedVideoId = videoId;
            mTextView.setText("Video " + videoId + " (stand-in player: plays nothing)");
        }
    }
}
