/*
 * Builds the About Us screen: it picks a light or dark theme from the header color, sets up the
 * toolbar and screen tracking, then fills in the logo, name, version and site link from AppConfig
 * and Helper.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

/**
 * The About Us page: the app's logo, name and version from the config, and the publisher's site.
 */
public class CustomMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the header background decides the theme, and only an exact #FFFFFF, ignoring case,
        // gives the light one; this must run before setContentView.
        if (AppConfig.initialize(this).designConfig.headerConfig.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_custom_menu);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("About Us");
        Analytics.trackScreen("About Us", this);

        AppConfig config = AppConfig.initialize(this);
        // Without a logo URL, the image the layout declares stays in place; with one, splash_text
        // shows while Picasso loads the logo.
        if (!TextUtils.isEmpty(config.logoUrl)) {
            Picasso.with(this).load(config.logoUrl).placeholder(R.drawable.splash_text).into((ImageView) findViewById(R.id.aboutLogo));
        }
        ((TextView) findViewById(R.id.aboutName)).setText(config.appName);
        ((TextView) findViewById(R.id.aboutVersion)).setText("Version " + Helper.getAppVersion(this));
        ((TextView) findViewById(R.id.aboutLink)).setText(AppConfig.webBaseUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
