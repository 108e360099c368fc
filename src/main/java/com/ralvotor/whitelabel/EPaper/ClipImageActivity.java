/*
 * Shows a single clip image, taken from the "clip_image_url" intent extra, in a zoomable
 * TouchImageView loaded by Picasso. The screen is locked to portrait and themed light or dark from
 * the configured background colour. A missing URL shows a toast and asks the activity to finish.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.TouchImageView;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.squareup.picasso.Picasso;

public class ClipImageActivity extends EPaperBaseActivity {

    private String imageUrl;
    private static String TAG ="com.ralvotor.app.v3.activity.ClipImageActivity";
    private ClipImageActivity activity;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The theme must be chosen before setContentView so the inflated layout uses it. Only an
        // exact case-insensitive "#FFFFFF" picks the light theme, so "#ffffff" is light but "#FFF"
        // is dark.
        if ( AppConfig.initialize(this). designConfig.colorConfig.backgroundColor.equalsIgnoreCase("#FFFFFF") )
        {
            setTheme(R.style.AppThemeLight);
        }
        else
        {
            setTheme(R.style.AppThemeDark);
        }

        setContentView(R.layout.clip_image_dialog);

        activity = this;
        context = this;




        Bundle bundle = getIntent().getExtras();

        // The launching intent must carry extras; a missing key yields null rather than an
        // exception.
        imageUrl = bundle.getString("clip_image_url",null);

        if (imageUrl == null){
            showToast("Please try later");
            finish();
        }



        configureGrid();


    }

    private void configureGrid()
    {
        TouchImageView image =(TouchImageView) findViewById(R.id.wvClipImage);
        // The default placeholder is shown while the download runs and stays in place if it fails.
        Picasso.with(this)
                .load(imageUrl)
                .error(R.drawable.placeholder_default_image)
                .placeholder(R.drawable.placeholder_default_image)
                .into(image);

    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
