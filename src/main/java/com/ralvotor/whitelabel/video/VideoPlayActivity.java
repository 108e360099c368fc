package com.ralvotor.whitelabel.video;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Plays the YouTube video whose id is the "videos" extra: it hands the video to the YouTube
 * player and closes, so back returns to the screen that opened it.
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed on as the video id.
        String videoId = getIntent().getStringExtra("videos");
        // Starts at 0 ms, with autoplay on and lightbox mode off.
        startActivity(YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false));
        finish();
    }
}
