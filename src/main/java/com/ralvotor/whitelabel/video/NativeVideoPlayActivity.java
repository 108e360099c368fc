/*
 * Plays one video streamed from the URL in the video_url extra, and pauses or reloads it as
 * connectivity changes. onCreate reads the URL and views, points the VideoView at the URL and
 * registers a local broadcast receiver. The prepared callback then hides the spinner, keeps the
 * MediaPlayer and starts it. That stored player is what the pause, resume and stop paths act on,
 * so they do nothing until the first prepare completes. The reload icon and a regained network
 * both restart playback through loadVideo.
 */
package com.ralvotor.whitelabel.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

public class NativeVideoPlayActivity extends BaseActivity
{
    private NativeVideoPlayActivity activity;
    private MediaController controller;
    private VideoView videoView;
    private String videoUrl;

    private ProgressBar progressBar;
    private ImageView reloadImageView;
    private MediaPlayer mediaPlayer;
    /**
     * Holds the last value from the NetworkAvailable broadcast and is read only inside the
     * receiver.
     */
    private boolean networkAvailable;
    private BroadcastReceiver networkReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_video_play);
        activity=this;
        // finish only schedules the close, so the setup below still runs after the toast.
        if(!Helper.isNetworkAvailable(this))
        {
            Toast.makeText(activity,"No Network Found.",Toast.LENGTH_SHORT).show();
            finish();
        }

        initViews();
        loadVideo();

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {

                pauseVideo();
                Log.e("video ","setOnErrorListener ");
                // Returning true marks the error as handled, so the MediaPlayer does not go on to
                // call a completion listener.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                progressBar.setVisibility(View.GONE);

                // Kept so the lifecycle callbacks and the network receiver can pause or restart
                // this same player.
                mediaPlayer=mp;
                mediaPlayer.start();
            }
        });
        reloadImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               // Setting the URI again prepares the stream anew, and playback starts from
               // onPrepared.
               loadVideo();
            }
        });

        // The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.ralvotor.whitelabel.other.networkmanager.NetworkAvailable");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {


                networkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
                // A false or missing extra counts as offline: the video pauses and the user is
                // told, with a toast as fallback if the snackbar can't be shown.
                if (!networkAvailable) {
                    pauseVideo();
                    try {
                        Snackbar.make((getWindow().getDecorView().getRootView()), "No internet connection", Snackbar.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
                        ex.printStackTrace();
                    }

                } else if (networkAvailable)
                    loadVideo();
            }

        }, filter);
    }

    private void initViews()
    {
        videoView=(VideoView)findViewById(R.id.myVideoView);
        progressBar=(ProgressBar)findViewById(R.id.progressBar2);
        controller=new MediaController(this);
        reloadImageView=(ImageView)findViewById(R.id.reloadIV);
        IconDrawable refreshDrawable = new IconDrawable(this, Iconify.IconValue.fa_refresh).color(ContextCompat.getColor(activity, R.color.white)).actionBarSize();
        reloadImageView.setImageDrawable(refreshDrawable);
        // An absent or empty extra closes the activity, since there is nothing to play.
        videoUrl=getIntent().getStringExtra("video_url");
        if(videoUrl==null || TextUtils.isEmpty(videoUrl))
            finish();


    }

    private void loadVideo()
    {
        // Without a URL the activity is already finishing; nothing to load
        if(videoUrl==null)
            return;
        progressBar.setVisibility(View.VISIBLE);
        videoView.setMediaController(controller);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        MediaController mediaController=new MediaController(this);
        mediaController.setAnchorView(videoView);

        Uri video=Uri.parse(videoUrl);
        // This replaces the controller set above; only this one, anchored to the video view, stays
        // attached.
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
        videoView.requestFocus();
    }
    private void pauseVideo()
    {
        try {
            // Null until the first onPrepared. Pausing a player in an invalid state throws
            // IllegalStateException, which is caught below.
            if (mediaPlayer != null)
                mediaPlayer.pause();
        }catch (IllegalStateException s)
        {
            s.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        pauseVideo();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        resumeVideo();
    }
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null) {
                // Stops and releases the player once the activity is no longer visible.
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (IllegalStateException s)
        {s.printStackTrace();}
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the reference saved at registration, because a different receiver instance would
        // not be unregistered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
    }
    private void resumeVideo() {
        try {
            // Restarts the stored player from its paused position, and does nothing while it is
            // still null.
            if (mediaPlayer != null)
                mediaPlayer.start();
        }catch (IllegalStateException s)
        {s.printStackTrace();}
    }
}
