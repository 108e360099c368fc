/*
 * Shows one title's details with its latest issue and leads on to reading that issue, the issue
 * list or the clips. onCreate applies the theme, copies the launch extras into fields and calls
 * bindViews. bindViews fills the views, styles the three buttons and makes the activity their
 * click listener. onClick then picks the next screen by which button was pressed, building its
 * extras only from the fields copied here.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Title details, started with the extras title_id, title, description, type, category, language,
 * vol_id, vol_name, vol_desc, thumb_image, date and pageTitle (the latest issue is vol_*). Read opens
 * the latest issue in the viewer, All issues the title's issues (VolumeListActivity), Clips its clips
 * (ClipsListActivity, shown when a clip URL is configured).
 */
public class TitleDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private String titleId, title, description, type, category, language;
    private String volumeId, volumeName, volumeDescription, thumbImage, date, pageTitle;
    private FancyButton readButton, issuesButton, clipsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A theme colour of exactly white, in any letter case, gets the light theme, and every
        // other value gets the dark one. The theme is set before setContentView so that the layout
        // uses it.
        if (AppConfig.initialize(this).designConfig.colors.themeColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.title_description);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A key missing from the extras reads as null, and that null is carried unchanged into the
        // fields and the screens opened from here.
        Bundle extras = getIntent().getExtras();
        titleId = extras.getString("title_id");
        title = extras.getString("title");
        description = extras.getString("description");
        type = extras.getString("type");
        category = extras.getString("category");
        language = extras.getString("language");
        volumeId = extras.getString("vol_id");
        volumeName = extras.getString("vol_name");
        volumeDescription = extras.getString("vol_desc");
        thumbImage = extras.getString("thumb_image");
        date = extras.getString("date");
        pageTitle = extras.getString("pageTitle");

        // A failure in screen tracking is printed and ignored, so the details still show.
        try {
            Analytics.trackScreen("TitleDescription : " + title, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a pageTitle extra the action bar keeps its default title.
        if (pageTitle != null) {
            Helper.setActionBarTitle(pageTitle, this);
        }
        bindViews();
    }

    private void bindViews() {
        ImageView coverImage = (ImageView) findViewById(R.id.iv_latest_vol_image);
        // The shared element name that PublicationFragment.OpenSubCollectionTitle and
        // OpenSectionTitle start this screen with.
        ViewCompat.setTransitionName(coverImage, "TitleDescriptionActivity:iv_latest_vol_image");
        // Picasso shows the placeholder while the cover loads and noimageavailable if the load
        // fails.
        Picasso.with(this).load(thumbImage).error(R.drawable.noimageavailable).placeholder(R.drawable.placeholder_default_image)
                .into(coverImage);
        ((TextView) findViewById(R.id.tv_productTitle)).setText(title);
        ((TextView) findViewById(R.id.tv_item_name)).setText(volumeName);
        ((TextView) findViewById(R.id.tv_productPubDate)).setText("Published: " + Helper.formatDate(date));
        ((TextView) findViewById(R.id.tv_productCategory)).setText("Category: " + category);
        ((TextView) findViewById(R.id.tv_productLanguage)).setText("Language: " + language);
        ((TextView) findViewById(R.id.tv_productDesc)).setText(description);

        readButton = (FancyButton) findViewById(R.id.iv_read);
        issuesButton = (FancyButton) findViewById(R.id.btn_all_issues);
        clipsButton = (FancyButton) findViewById(R.id.btn_clips);
        String clipUrl = AppConfig.initialize(this).clipUrl;
        // Clips is hidden when the configured clip URL is null or empty. The hidden button is
        // still styled and given the listener in the loop below.
        clipsButton.setVisibility(clipUrl == null || clipUrl.isEmpty() ? View.GONE : View.VISIBLE);
        // All three buttons get the same style: the theme colour as background, light grey when
        // focused, radius 4 and a 1-wide black border. Color.parseColor throws for a colour string
        // it cannot parse.
        for (FancyButton button : new FancyButton[] {readButton, issuesButton, clipsButton}) {
            button.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.themeColor));
            button.setFocusBackgroundColor(Color.parseColor("#dddddd"));
            button.setRadius(4);
            button.setBorderWidth(1);
            button.setBorderColor(getResources().getColor(R.color.black));
            button.setTextColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.textColor));
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Buttons are told apart by identity. Any view that is neither Read nor All issues is
        // treated as Clips, the only other view this listener is set on.
        if (v == readButton) {
            // Read builds a new history entry for the latest issue. Every occurrence of the
            // configured title prefix and suffix is removed from its name; for example, with
            // prefix "The " the title "The Daily" becomes "Daily".
            ReadHistoryEntry entry = ReadHistoryEntry.createEntry(volumeId, volumeName, volumeDescription, thumbImage, type, titleId,
                    title.replace(AppConfig.initialize(this).titlePrefix, "").replace(AppConfig.initialize(this).titleSuffix, ""), "");
            // PdfViewerActivity forwards image editions itself, so Read always starts it whatever
            // the type.
            intent = new Intent(this, PdfViewerActivity.class);
            intent.putExtra("document", entry);
        } else if (v == issuesButton) {
            // All issues receives the title's id and descriptive fields, not the latest issue's
            // vol_* fields.
            intent = new Intent(this, VolumeListActivity.class);
            intent.putExtra("title_id", titleId);
            intent.putExtra("category", category);
            intent.putExtra("language", language);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
        } else {
            // Clips needs only the title id and title.
            intent = new Intent(this, ClipsListActivity.class);
            intent.putExtra("title_id", titleId);
            intent.putExtra("title", title);
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back and closes the details screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
