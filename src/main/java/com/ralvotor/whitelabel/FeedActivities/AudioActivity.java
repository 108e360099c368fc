/*
 * Streams one post's audio from its link URL on a screen that shows the post's cover image and
 * title, with a play/pause button and a volume seek bar tied to the music stream. onCreate picks
 * orientation and theme from AppConfig before inflating the layout, reads the Post from the
 * intent, and starts preparing the shared MediaPlayer asynchronously. Two click handlers share the
 * button in turn: while the player prepares, a tap only flips playWhenPrepared; once onPrepared
 * runs, it starts playback if the flag is still set and installs a handler that pauses or starts
 * the player directly. Leaving by back or the home arrow stops, resets and releases the player,
 * and onDestroy releases it as well.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

public class AudioActivity extends BaseActivity {
    Post story;
    TextView titleView;
    FloatingActionButton playPauseButton;
    ImageView coverImage , volumeImage;
    MediaPlayer mediaPlayer = new MediaPlayer();
    Drawable volumeOffIcon , playIcon,pauseIcon;
    AudioManager audioManager;
    // Whether playback starts once the player is prepared; a tap before then flips it.
    boolean playWhenPrepared = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation follows the user's rotation setting only when syncEnabled is set; otherwise
        // it is locked to portrait.
        if (AppConfig.initialize(this).syncEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The theme is set before setContentView so the inflated views use it; only a white
        // background, in any letter case such as "#ffffff", selects the light theme.
        if (AppConfig.initialize(this).designConfig.colors.background.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_audio);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Audio");
        // The title is rebuilt as a span over its full length so that only its colour changes,
        // taken from the configured titleColor.
        Spannable s = new SpannableString(getSupportActionBar().getTitle());
        s.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(this).designConfig.colors.titleColor)), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(s);
        // The post passed under "story" supplies everything shown and played here: fullImage for
        // the cover, title for the text, and linkUrl as the audio source.
        story = (Post) getIntent().getExtras().get("story");
        titleView = (TextView)findViewById(R.id.audioTitle);
        playPauseButton = (FloatingActionButton)findViewById(R.id.playPauseButton);
        coverImage = (ImageView) findViewById(R.id.coverImageView);
        Picasso.with(this).load(story.fullImage).placeholder(R.drawable.placeholder_default_image).into(coverImage);
        titleView.setText(story.title);
        playIcon = new IconDrawable(this, Iconify.IconValue.fa_play).colorRes(R.color.white).actionBarSize();
        pauseIcon = new IconDrawable(this, Iconify.IconValue.fa_pause).colorRes(R.color.white).actionBarSize();
        volumeOffIcon = new IconDrawable(this, Iconify.IconValue.fa_volume_off).colorRes(R.color.grey23).actionBarSize();

        volumeImage = (ImageView)findViewById(R.id.volumeImage);



        volumeImage.setImageDrawable(volumeOffIcon);
        // The button starts on the pause icon because playWhenPrepared starts true, so playback is
        // already pending.
        playPauseButton.setImageDrawable(pauseIcon);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The seek bar's range is 0 to the stream's maximum index, so progress maps one to one
        // onto volume; with a maximum of 15, a progress of 7 sets index 7.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar volumeSeekBar = (SeekBar)findViewById(R.id.volumeSeekBar);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);

        // The listener is attached after setProgress, so setting the starting value does not write
        // the volume back.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flags of 0 change the volume without showing the system volume panel or playing
                // a sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i,0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        String audioUrl =  story.linkUrl;

        try {
            // If the URL is rejected, the exception is only printed; onPrepared then never runs,
            // and the button keeps toggling the flag alone.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();

        }catch (Exception e){
            e.printStackTrace();
        }


        // Once prepared, playback starts automatically (unless a tap before then paused it) and this
        // handler replaces the one installed below.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (playWhenPrepared)
                    mediaPlayer.start();
                playPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After preparation, the player's own state decides each tap, and the icon
                        // shows what the next tap will do.
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                            playPauseButton.setImageDrawable(playIcon);
                        }else {
                            mediaPlayer.start();
                            playPauseButton.setImageDrawable(pauseIcon);
                        }
                    }
                });
            }
        });


        // This handler is active from creation until onPrepared installs its own. The player can't
        // start or pause while it prepares, so a tap only sets whether it starts once prepared.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playWhenPrepared){
                    playWhenPrepared = false;
                    playPauseButton.setImageDrawable(playIcon);
                }else {
                    playWhenPrepared = true;
                    playPauseButton.setImageDrawable(pauseIcon);
                }
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_audio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and the home arrow both come through here, so either way the player is stopped and
        // freed as the screen closes.
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    /**
     * Releases the player however the screen ends (also when it is rebuilt on rotation), so no
     * audio plays on without it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
