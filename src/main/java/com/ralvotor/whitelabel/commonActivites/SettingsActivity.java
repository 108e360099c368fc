/*
 * Builds a settings screen. onCreate themes the activity from AppConfig, builds matching lists of
 * titles and icons, and hands them to SettingsListAdapter for the ListView. A click listener then
 * picks an action from the tapped title. onCreate also parses a JSON menu stored in the
 * "AppConfig" preferences into the categories list, which the widget category picker shows and
 * indexes into. Two confirmation dialogs either delete the cache directory through
 * deleteRecursively or delete each stored ReadHistoryEntry record. buildMenuItems must run before
 * the adapter is built and before any click, because both read the titles and icons fields it
 * creates.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.FeedActivities.adapter.CategoryAdapter;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
	/**
	 * Matches titles position for position: entry i is the icon for title i. Both lists are
	 * replaced only by buildMenuItems.
	 */
	ArrayList<Iconify.IconValue> icons;
	ArrayList<String> titles;
	ListView settingList;
	Context context;
	/**
	 * Filled from the stored menu JSON in onCreate. Its order is the order of rows in the category
	 * picker, so a picked row index maps straight back into this list in saveWidgetCategory.
	 */
	ArrayList<Category> categories = new ArrayList<Category>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Free rotation when enabled in the config, portrait otherwise
		if (AppConfig.initialize(SettingsActivity.this).syncEnabled) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Applying theme color
		if (AppConfig.initialize(SettingsActivity.this).designConfig.headerConfig.backgroundColor
				.equalsIgnoreCase("#FFFFFF")) {
			setTheme(R.style.AppThemeLight);
		} else {
			setTheme(R.style.AppThemeDark);
		}
		setContentView(R.layout.activity_settings);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		//fetch and change the color of action bar
		Helper.applyActionBarColor(SettingsActivity.this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Settings");
		// change the color of title
		CharSequence title = getSupportActionBar().getTitle();
		Spannable s = new SpannableString(title);
		// Color.parseColor throws IllegalArgumentException on a malformed color string, so a bad
		// titleColor in the config ends onCreate here.
		int titleColor = Color.parseColor(AppConfig
				.initialize(SettingsActivity.this).designConfig.headerConfig.titleColor);
		s.setSpan(new ForegroundColorSpan(titleColor), 0, s.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getSupportActionBar().setTitle(s);
		context = this;
		settingList = (ListView) findViewById(R.id.settingList);
		// Must come before the adapter is built, because the adapter keeps references to the
		// titles and icons lists this call creates.
		buildMenuItems();
		SettingsListAdapter adapter = new SettingsListAdapter(this,
				R.layout.settings_list_item, titles, icons);
		settingList.setAdapter(adapter);
		setupItemClicks();
		SharedPreferences prefs = getSharedPreferences("AppConfig",
				Context.MODE_PRIVATE);

		// The stored menu defaults to an empty string, and an empty value skips parsing and leaves
		// categories empty. Malformed JSON is only logged, with the same result.
		String data = prefs.getString("menu", "");
		if (null != data && !TextUtils.isEmpty(data)) {
			JSONObject jsonObject;
			try {
				jsonObject = JSONObjectInstrumentation.init(data);
				loadCategories(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * method triggered when user clicks on back button
	 * 
	 * @param view
	 */
	public void backButtonTapped(View view) {
		super.onBackPressed(); // code to back press action
	}

	/**
	 * Clears the list first, so a repeat call replaces the categories rather than appending to
	 * them. If the "data" array is missing, the exception is logged and the list stays empty.
	 */
	private void loadCategories(JSONObject jsonObject) {
		categories.clear();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			categories.addAll(Helper.parseCategories(jsonArray, 1));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Titles and icons are appended in pairs, so index i in one list matches index i in the other.
	 * "Clear Offline Data" is added only when epaperEnabled is set, and "Change Widget Category"
	 * only when widgetEnabled is set, so row positions shift with the config. For example, with
	 * epaper on and widgets off there are 7 rows and "Clear Cache" is at index 2; with epaper off
	 * it moves to index 1.
	 */
	private void buildMenuItems() {
		titles = new ArrayList<String>();
		icons = new ArrayList<Iconify.IconValue>();
		titles.add("About Us");
		icons.add(Iconify.IconValue.fa_info);
		if (AppConfig.initialize(this).epaperEnabled) {
			titles.add("Clear Offline Data");
			icons.add(Iconify.IconValue.fa_remove);
		}
		titles.add("Clear Cache");
		icons.add(Iconify.IconValue.fa_trash);
		titles.add("Feedback");
		icons.add(Iconify.IconValue.fa_mail_reply_all);
		titles.add("Push Notification");
		icons.add(Iconify.IconValue.fa_bell);
		titles.add("Rate Us");
		icons.add(Iconify.IconValue.fa_star);
		titles.add("Share App");
		icons.add(Iconify.IconValue.fa_share);
		if (AppConfig.initialize(this).settings.cmsFeatures.widgetEnabled) {
			titles.add("Change Widget Category");
			icons.add(Iconify.IconValue.fa_list);
		}

	}

	/**
	 * Renders one row per title, showing the title text and a black, action-bar-sized icon taken
	 * from the same position in the icons list. It keeps references to both lists, so they must
	 * stay the same length.
	 */
	public class SettingsListAdapter extends BaseAdapter {
		private int layoutResId;
		private ArrayList<Iconify.IconValue> icons;
		ArrayList<String> titles;
		Context context;

		public SettingsListAdapter(SettingsActivity settingsActivity,
				int layoutResId, ArrayList<String> titles,
				ArrayList<Iconify.IconValue> icons) {
			this.context = settingsActivity;
			this.titles = titles;
			this.layoutResId = layoutResId;
			this.icons = icons;
		}

		@Override
		public int getCount() {
			// The row count is the number of titles; getView reads icons at the same positions.
			return titles.size() > 0 ? titles.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when the list offers no recycled view. The ViewHolder stored as
			// the view's tag saves repeating findViewById when a row is reused.
			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutResId, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.item);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.item_iconIV);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Appending an empty string turns a null title into the text "null" instead of passing
			// null to setText.
			holder.titleView.setText(titles.get(position) + "");
			IconDrawable icon = new IconDrawable(context,
					icons.get(position)).color(Color.parseColor("#000000")).actionBarSize();
			holder.iconView.setImageDrawable(icon);
			return convertView;
		}

		/**
		 * Caches the two child views of one inflated row.
		 */
		class ViewHolder {
			private TextView titleView;
			private ImageView iconView;
		}
	}

	/**
	 * Yes deletes the app's cache directory tree, including the directory itself, through
	 * deleteRecursively, and ignores its result. No or back cancels the dialog without any change.
	 */
	private void showClearCacheDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Cache Data");
		// set dialog message
		alertDialogBuilder.setMessage("Are you sure you want to clear your Cache")
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						File cacheDirectory = context.getCacheDir();
						if (null != cacheDirectory && cacheDirectory.isDirectory()) {
							deleteRecursively(cacheDirectory);
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// code specifying actions when user click in "NO"
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Depth-first delete: children go before their directory, because File.delete fails on a
	 * non-empty directory. Stops and returns false at the first child that cannot be deleted or
	 * directory that cannot be listed, leaving the rest in place; null input returns false.
	 */
	public static boolean deleteRecursively(File file) {
		boolean status = false;
		if (file == null) {
			return status;
		}
		if (file.isDirectory()) {
			String sourceDir[] = file.list();
			if (sourceDir == null) {
				return false;
			}
			for (int i = 0; i < sourceDir.length; i++) {
				boolean success = deleteRecursively(new File(file, sourceDir[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Reached for plain files, and for directories only after every child has been removed.
		status = file.delete();
		return status;
	}

	/**
	 * Yes fetches every ReadHistoryEntry and calls deleteRecord on each, walking from the last
	 * index down to the first. No or back cancels the dialog.
	 */
	private void showClearOfflineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Offline Data");
		builder.setMessage("Are you sure you want to clear your Offline Data")
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						ArrayList<ReadHistoryEntry> entries = ReadHistoryEntry
								.getAllDocuments();
						for (int index = entries.size() - 1; index >= 0; index--) {
							ReadHistoryEntry entry = entries.get(index);
							entry.deleteRecord();
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Each branch compares the tapped title against a literal string, so every title added in
	 * buildMenuItems needs a matching branch here. A title with no branch does nothing.
	 */
	private void setupItemClicks() {
		settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch is by title text, compared ignoring case.
				if (titles.get(position).equalsIgnoreCase("Clear Cache")) {
					showClearCacheDialog();
				} else if (titles.get(position).equalsIgnoreCase("Clear Offline Data")) {
					showClearOfflineDialog();
				} else if (titles.get(position).equalsIgnoreCase("Share App")) {
					// Sends plain text made of the app name and its store link through a chooser,
					// so the user picks the receiving app.
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							AppConfig.initialize(context).appName
									+ " Application Link : \n"
									+ AppConfig.initialize(context).playStoreUrl);
					shareIntent.setType("text/plain");
					Intent chooser = Intent.createChooser(shareIntent,
							"Share Using...");
					startActivity(chooser);
				} else if (titles.get(position).equalsIgnoreCase("Feedback")) {
					// Prepares a prefilled mail with a fixed recipient, a subject naming the app,
					// and a body listing device model, OS version, resolution, manufacturer and
					// app version.
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/email");
					i.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "helpdesk@company.example" });
					i.putExtra(Intent.EXTRA_SUBJECT, "Feedback For "
							+ AppConfig.initialize(context).appName
							+ " Android Application");
					Analytics.DeviceInfo deviceInfo = new Analytics.DeviceInfo(context);
					i.putExtra(Intent.EXTRA_TEXT, "\tDevice Info :\n"
							+ "\tModel Name : " + deviceInfo.getModelName() + "\n"
							+ "\tAndroid OS Version : " + deviceInfo.getOsVersion() + "\n"
							+ "\tMobile Resolution : " + deviceInfo.getResolution() + "\n"
							+ "\tManufacturer : " + deviceInfo.getManufacturer() + "\n"
							+ "\tApplication Version : " + deviceInfo.getAppVersion() + "\n\n");
					startActivity(Intent.createChooser(i, "Send Feedback:"));
				} else if (titles.get(position).equalsIgnoreCase("About Us")) {
					Intent intent = new Intent(context, CustomMenuActivity.class);
					startActivity(intent);
				} else if (titles.get(position).equalsIgnoreCase(
						"Change Widget Category")) {
					// toArray fills the presized array in list order, so picker row i is
					// categories.get(i).
					Category[] cat = new Category[categories.size()];
					showCategoryPicker(categories.toArray(cat));
				} else if (titles.get(position).equalsIgnoreCase("Push Notification")) {
					startActivity(new Intent(context,
							NotificationControlActivity.class));
				} else if (titles.get(position).equalsIgnoreCase("Rate Us")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// When websiteKey equals the empty string, the store page is looked up by this
					// package's name; otherwise websiteKey is used as the store id.
					if(AppConfig.websiteKey.equalsIgnoreCase("")){
						intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					} else {
						intent.setData(Uri.parse("market://details?id="+AppConfig.websiteKey));
					}
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Reads the saved widget category id and passes it to CategoryAdapter together with the rows.
	 * A tap passes the row index to saveWidgetCategory.
	 */
	private void showCategoryPicker(Category[] categoryArray) {
		String catId = Helper.loadString(context, SettingsActivity.class.getName(),
				"WIDGET_CAT_ID");
		CategoryAdapter adapter = new CategoryAdapter(context,
				R.layout.custom_showdata, categoryArray, catId);

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		builderSingle.setAdapter(adapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveWidgetCategory(which);
					}
				});

		builderSingle.show();

	}

	/**
	 * Stores the chosen category's id through Helper.saveString, under the same name and key that
	 * showCategoryPicker reads with Helper.loadString. which indexes categories directly, which
	 * holds because the picker rows were built from that list.
	 */
	private void saveWidgetCategory(int which) {
		Category category = categories.get(which);
		Helper.saveString(context, SettingsActivity.class.getName(),
				"WIDGET_CAT_ID", category.categoryId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow arrives as android.R.id.home and is handled as a back press.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
