/*
 * Reads the two check boxes when Play is tapped and opens the standalone YouTube player for the
 * video id in the "videos" extra, starting at time 0. PlayClickListener holds the activity and
 * calls its private playVideo, which it may reach because it is nested in the same class.
 */
package com.ralvotor.whitelabel.video;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * A test screen with two options for the YouTube player of the "videos" extra: the first is
 * autoplay, the second lightbox mode.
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
        // The check boxes are found before the listener is set, so a tap always finds both fields
        // filled.
        findViewById(R.id.play_button).setOnClickListener(new PlayClickListener(this));
    }

    private void playVideo(boolean autoplay, boolean lightboxMode) {
        // This screen is not finished after starting the player, so back returns here and a new
        // player opens on each tap.
        startActivity(YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY",
                getIntent().getStringExtra("videos"), 0, autoplay, lightboxMode));
    }

    static class PlayClickListener
      implements View.OnClickListener
    {
      final TestAct activity;

      PlayClickListener(TestAct activity)
      {
        this.activity = activity;
      }

      @Override
      public void onClick(View view)
      {
        // Both boxes are read on every tap, so changes made between taps take effect.
        this.activity.playVideo(this.activity.firstOption.isChecked(), this.activity.secondOption.isChecked());
      }
    }
}
