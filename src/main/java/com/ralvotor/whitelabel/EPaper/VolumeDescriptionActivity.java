/*
 * Shows one volume's cover, title, language, category, publication date and description, all
 * received as intent extras from the volume grid, and lets the user share it or open it in the PDF
 * viewer. onCreate picks a theme and reads the extras, then calls bindViews before loadDetails
 * because loadDetails writes into the views that bindViews looks up. The Volume from the
 * "productObj" extra is kept in a field, and onClick reads it again to build a ReadHistoryEntry
 * for PdfViewerActivity.
 */
package com.ralvotor.whitelabel.EPaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareText;
import com.ralvotor.whitelabel.other.log.Logger;
import com.squareup.picasso.Picasso;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Activity to Show details about a volume and to start reading volume in 
 * PDF viewer.
 * 
 */
public class VolumeDescriptionActivity extends BaseActivity {

	private VolumeDescriptionActivity activity;
	private ImageView coverImage;
	private TextView titleView;
	private TextView descView;
	private TextView categoryView;
	private TextView pubDateView;
	private TextView languageView;
	private String language;
	private String category;
	private FancyButton shareButton, readButton;

	private String title;
	private String type;
	private String volumeTitle;

	private float price;
	private Volume volume;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("VolumeDescActivity : onCreate : start");
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity = this;

		// setTheme runs before setContentView so the inflated layout uses it. Only a theme color
		// equal to "#FFFFFF", ignoring case, selects the light theme; any other value selects the
		// dark one.
		if (AppConfig.initialize(this).designConfig.colors.themeColor.equalsIgnoreCase("#FFFFFF")) {
			setTheme(R.style.AppThemeLight);
		} else {
			setTheme(R.style.AppThemeDark);
		}

		setContentView(R.layout.volume_description);
		Bundle extras = getIntent().getExtras();
		// These keys match the extras VolumeListActivity puts on its intent; a start without
		// extras makes extras null and these reads throw.
		volume = (Volume) extras.getSerializable("productObj");
		category = extras.getString("category");
		language = extras.getString("language");
		type = extras.getString("type");
		volumeTitle = extras.getString("title");

		// Any exception from analytics, including a null volume at this point, is caught and
		// printed so onCreate goes on.
		try {
			Analytics.trackScreen("VolumeDescription : " + volume.getName() + " : " + volume.getVolumeName(), activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bindViews();
		loadDetails();
	}

	@SuppressLint("NewApi")
	private void loadDetails() {
		coverImage.getLayoutParams().height = Helper.getThumbHeight(activity);
		coverImage.getLayoutParams().width = Helper.getThumbWidth(activity);
		coverImage.requestLayout();
		title = volume.getVolumeName();
		String publishedDate = volume.getPublished();
		// Float.parseFloat throws NumberFormatException for a non-numeric price and
		// NullPointerException for a null one; neither is caught here.
		price = Float.parseFloat(volume.getPrice());
		titleView.setText(title);
		languageView.setText("Language: " + language);
		String desc = volume.getVolumeDescription();
		// A null or empty description leaves descView with whatever text the layout gives it.
		if (desc != null && !desc.isEmpty()) {
			descView.setText(desc);
		}
		categoryView.setText("Category: " + category);
		pubDateView.setText("Published: " + Helper.formatDate(publishedDate));
		String imageUrl = volume.getCoverImage();
		// This is the shared-element name that VolumeListActivity passes to
		// makeSceneTransitionAnimation, so the tapped grid cover animates into this image.
		ViewCompat.setTransitionName(coverImage, "resetIssuesImage");
		// Both branches load the same URL and differ only in the error image. A URL that isn't the
		// literal text "null" and is longer than four characters falls back to the default
		// placeholder; otherwise the no-image drawable is shown.
		if (!imageUrl.equalsIgnoreCase("null") && imageUrl.length() > 4) {
			Picasso.with(this).load(imageUrl).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image)
					.into(coverImage);

		} else {

			Picasso.with(this).load(imageUrl).error(R.drawable.noimageavailable).placeholder(R.drawable.placeholder_default_image)
					.into(coverImage);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}

	public void onClick(View v) {

		if (v == shareButton) {
			/* Share the volume */

			Helper.shareApp(ShareText.checkOutVolumeText(volumeTitle,volume, activity),
					ShareText.readVolumeText(volumeTitle,volume, activity), activity);
			try {
				Analytics.trackEvent("share-volume : " + volume.getVolumeId(), "clicked", "VolumeDescriptionScreen", 0, activity);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v == readButton) {

			/* Start the Pdf_viewer Activity */

			ReadHistoryEntry volumeReadHistoryEntry = ReadHistoryEntry.createEntry(volume.getVolumeId(), volume.getVolumeName(),
					volume.getVolumeDescription(), volume.getCoverImage(), type, volume.getTitleId(),
					volume.getName().replace(AppConfig.initialize(this).titlePrefix, "").replace(AppConfig.initialize(this).titleSuffix, ""), "");

			// The entry above stores the volume name with every occurrence of the configured
			// prefix and suffix removed; for example, prefix "My " turns "My City News" into "City
			// News". The entry goes to PdfViewerActivity as the "document" extra.
			Intent pdfIntent = new Intent(activity, PdfViewerActivity.class);
			pdfIntent.putExtra("document", volumeReadHistoryEntry);
			activity.startActivity(pdfIntent);
		}
	}

	/**
	 * Binds UI Elements 
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_productTitle);
		descView = (TextView) findViewById(R.id.tv_productDesc);
		categoryView = (TextView) findViewById(R.id.tv_productCategory);
		pubDateView = (TextView) findViewById(R.id.tv_productPubDate);
		languageView = (TextView) findViewById(R.id.tv_productLanguage);
		coverImage = (ImageView) findViewById(R.id.iv_productImage);
		shareButton = (FancyButton) findViewById(R.id.btn_share);
		readButton = (FancyButton) findViewById(R.id.iv_read);

		// Color.parseColor throws IllegalArgumentException for a config color it can't parse. Both
		// buttons get the same styling: the theme background, a #dddddd focus color, radius 4 and
		// a 1-unit black border.
		readButton.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.themeColor));
		readButton.setRadius(4);
		readButton.setBorderColor(getResources().getColor(R.color.black));
		readButton.setBorderWidth(1);
		readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));

		shareButton.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.themeColor));
		shareButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
		shareButton.setRadius(4);
		shareButton.setBorderWidth(1);
		shareButton.setBorderColor(getResources().getColor(R.color.black));

		readButton.setTextColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.textColor));
		shareButton.setTextColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.textColor));

	}

}
