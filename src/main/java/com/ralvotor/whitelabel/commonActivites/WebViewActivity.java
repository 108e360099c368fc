/*
 * Shows a web page in a WebView under a themed toolbar. onCreate reads the "url" and "header"
 * extras. A "comments" header replaces the url with a comment page built from the passed Post. Any
 * other header becomes the toolbar title, and an empty url finishes the activity. A WebViewClient
 * keeps link navigation in this view and shows the progress bar from page start to page finish.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private WebViewActivity activity;
	ProgressBar progressBar;
	private String url;
	Post story;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("WebViewActivity : onCreate : start");
		super.onCreate(savedInstanceState);
		// Free rotation when enabled in the config, portrait otherwise
		if (AppConfig.initialize(this).syncEnabled) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Applying theme color
		if (AppConfig.initialize(this).designConfig.headerConfig.backgroundColor
				.equalsIgnoreCase("#FFFFFF")) {
			setTheme(R.style.AppThemeLight);
		} else {
			setTheme(R.style.AppThemeDark);
		}

		setContentView(R.layout.webview);

		// setting toolbar as actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Helper.applyActionBarColor(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		activity = this;
		// getExtras() returns null when the intent carries no extras, so callers must always pass
		// a bundle.
		url = getIntent().getExtras().getString("url");
		String header = getIntent().getExtras().getString("header", "");
		if (header.equalsIgnoreCase("comments")) {
			getSupportActionBar().setTitle("Comments");

			// The comments path needs a Post under "story"; its shareUrl, postId and title feed
			// the url built below.
			story = (Post) getIntent().getExtras().get("story");
			// A failure to record the screen is swallowed, so the page still opens.
			try {
				Analytics.trackScreen("Comments", activity);
			} catch (Exception e) {
			}
			// For comments the url extra is replaced by a comment-page address built from the
			// post's link, id and title plus the configured API key; the post's values are
			// URL-encoded.
			url = "http://vuukle.com/rating.aspx?uri=" + Uri.encode(story.shareUrl) + "&id="
					+ AppConfig
					.initialize(this).settings.cmsFeatures.comments.key
					+ "&bizUniqueId="
					+ Uri.encode(story.postId)
					+ "&d=0&h=" + Uri.encode(story.title);
		} else {
			if (!header.equalsIgnoreCase("")) {
				getSupportActionBar().setTitle(header);
			} else {
				getSupportActionBar().setTitle(R.string.app_name);
			}
		}
		// Without a url there is nothing to show.
		if (url == null || url.isEmpty()) {
			activity.finish();
			return;
		}
		try {
			Analytics.trackScreen("WebView", activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Views are bound only after the url check, so none of the setup below runs for an
		// activity that is finishing.
		bindViews();

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageCommitVisible(WebView view, String url) {
				super.onPageCommitVisible(view, url);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);
	}

	private void bindViews() {
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.log("WebViewActivity : onConfigurationChanged");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (isTaskRoot())
			Helper.openHomeScreen(this);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow goes through the same back logic, including the task-root check.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
