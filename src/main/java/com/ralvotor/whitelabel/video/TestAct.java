package com.ralvotor.whitelabel.video;

import android.os.Bundle;
import android.widget.CheckBox;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * A test screen with two options for the YouTube player of the "videos" extra: the first is
 * autoplay, the second lightbox mode. TestAct$1 is its click listener, kept as a top-level
 * file, so this class must not declare anonymous classes of its own (their names would clash).
 */
public class TestAct extends BaseActivity {
    CheckBox firstOption;
    CheckBox secondOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_act);
        firstOption = (CheckBox) findViewById(R.id.first_option);
        secondOption = (CheckBox) findViewById(R.id.second_option);
        findViewById(R.id.play_button).setOnClickListener(new TestAct$1(this));
    }

    static void access$5600(TestAct activity, boolean first, boolean second) {
        activity.playVideo(first, second);
    }

    private void playVideo(boolean autoplay, boolean lightboxMode) {
        startActivity(YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY",
                getIntent().getStringExtra("videos"), 0, autoplay, lightboxMode));
    }
}
