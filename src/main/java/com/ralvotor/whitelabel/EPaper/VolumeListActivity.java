/*
 * Shows the volumes of one title in a pull-to-refresh grid, fetched page by page over Volley with
 * the title id and page number in the URL path. A day-less date picker can narrow the results to a
 * year and month. loadIssues builds each request, and its handler fills the shared volumes list:
 * page 1 replaces the list and installs a new VolumeAdapter, while a pull-up asks for pageNumber +
 * 1, appends the results and notifies the adapter. Tapping a cell opens VolumeDescriptionActivity
 * with that volume and a shared-element cover transition.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.desgin.adapter.VolumeAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.network.RequestHelper;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity to show list of magazines. It supports pull up loading of more data. For filtering it supports time period to get a
 * filtered magazines results.
 * 
 */
public class VolumeListActivity extends BaseActivity {
	/**
	 * This field is static, so every instance of this activity shares it. loadIssues sets it to
	 * the requested page before sending the request, and a pull-up reads it to ask for the next
	 * page.
	 */
	public static int pageNumber = 1;
	private PullToRefreshGridView refreshGrid;
	private ImageView noFileImage;
	private FancyButton pickDateButton;
	private GridView gridView;
	private VolumeListActivity self;
	private ProgressBar progressBar;
	private TextView noTextView;
	private RelativeLayout progressLayout;
	private int selectedYear, selectedMonth, selectedDay;
	public VolumeAdapter adapter;
	/**
	 * Both stay null until a date is picked, and a null filter adds nothing to the request URL, so
	 * the first load lists all of the title's volumes.
	 */
	public String monthFilter, yearFilter;
	private String logTag = "com.ralvotor.whitelabel.paper.VolumeListActivity";

	/**
	 * Page 1 hands this list instance to VolumeAdapter. Later pages are appended to it in place,
	 * and item clicks index into it by grid position.
	 */
	public ArrayList<Volume> volumes = new ArrayList<Volume>();

	private String requestUrl;
	private RelativeLayout contentLayout;
	private int pageOffset = 0;
	private Context context;
	int startPage = 1;
	private boolean skipReload = false;

	private ArrayList<String> stringList = new ArrayList<String>();

	private String category, language, type, title, titleId;

	public Boolean dateFilterEnabled = false;
	/**
	 * Set to true when the pick-date button is tapped and to false by the dialog's Cancel button.
	 * reloadByDate applies the chosen month only while it is true.
	 */
	public Boolean dateFilterActive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (AppConfig.initialize(this).designConfig.colors.themeColor.equalsIgnoreCase("#FFFFFF")) {
			setTheme(R.style.AppThemeLight);
		} else {
			setTheme(R.style.AppThemeDark);
		}

		setContentView(R.layout.issue_list);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		Helper.applyActionBarColor(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Logger.log(logTag + " : onCreate");
		self = this;
		context = this;

		Bundle extras = getIntent().getExtras();
		titleId = extras.getString("title_id");
		category = extras.getString("category");
		language = extras.getString("language");

		type = extras.getString("type");
		title = extras.getString("title");

		try {
			Analytics.trackScreen("VolumeList : " + title, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		dateFilterEnabled = true;
		setupPickDate();

		// Removes every occurrence of the configured title prefix and suffix, then the next lines
		// recolor the whole title with a span from index 0 to its length.
		getSupportActionBar().setTitle("All Issues : " + title.replace(AppConfig.initialize(this).titlePrefix, "").replace(AppConfig.initialize(this).titleSuffix, ""));
		Spannable wordtoSpan = new SpannableString(getSupportActionBar().getTitle());
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(this).designConfig.colors.titleColor)), 0, wordtoSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getSupportActionBar().setTitle(wordtoSpan);

		// The first load is page 1 with no date filters, because monthFilter and yearFilter are
		// still null.
		loadIssues(1, false);
		refreshAds();
	}

	@Override
	public void onResume() {
		skipReload = false;
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Logger.log(logTag + " : onConfigurationChanged");
		refreshAds();
	}

	private void loadAds() {

		Logger.log(logTag + " : load_ads()");

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);

		// Clearing the layout first means each refresh, including one after a configuration
		// change, starts from an empty container before Helper.setAd fills it.
		layout.removeAllViews();

		Helper.setAd(layout, self, true);

	}

	private void refreshAds() {

		Logger.log(logTag + " : detectorientation");

		loadAds();

	}

	/**
	 * Sets up the pick date button
	 */
	private void setupPickDate() {

		pickDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFilterActive = true;
				// Activity builds managed dialog 1 on the first showDialog(1) and reuses it
				// afterwards, so its starting date comes from the selected values at that first
				// call.
				showDialog(1);
			}
		});

		// get the current date
		final Calendar c = Calendar.getInstance();
		selectedYear = c.get(Calendar.YEAR);
		selectedMonth = c.get(Calendar.MONTH) + 1;

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dateDialog = null;
		switch (id) {
		case 1:
			dateDialog = createDatePickerDialog();
			// The max date is the current time, so future months can't be picked; any id other
			// than 1 returns null.
			dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			break;
		}
		return dateDialog;
	}

	/**
	 * Reload the Content data for the magazines after applying the time period filters
	 */
	protected void reloadByDate() {

		// monthName expects a month from 1 to 12, so the picker's zero-based month is shifted. For
		// example, selectedMonth 2 gives monthName(3), "March" in an English locale, and
		// monthFilter "03", while selectedMonth 10 gives "11" with no padding.
		String monthname = monthName(selectedMonth + 1);
		Logger.logWithTag(logTag, "load issues date wise>>>>>>>>>>>>>>>>>>>>>>>>>>>." + dateFilterActive);
		if (dateFilterActive) {
			pickDateButton.setText(monthname + " " + Integer.toString(selectedYear));
			monthFilter = (selectedMonth + 1 < 10) ? "0" + (selectedMonth + 1) : Integer.toString(selectedMonth + 1);
			yearFilter = Integer.toString(selectedYear);
			/* Reload the Magazines */
			loadIssues(1, false);
		}
		// This runs whether or not the filter was applied, so dialog 1 is shown again after each
		// date set.
		showDialog(1);
	}

	/* Listen Date set events for Date picker */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Callbacks that arrive while the picker view isn't shown are ignored; otherwise the
			// picked values are stored and the list reloads.
			if (view.isShown()) {
				selectedYear = year;
				selectedMonth = monthOfYear;
				selectedDay = dayOfMonth;
				/* Updates the new filter values */
				reloadByDate();
			}

		}

	};

	/**
	 * Create Date picker Dialog.
	 * 
	 * @return {@link DatePickerDialog}
	 */
	private DatePickerDialog createDatePickerDialog() {

		/*
		 * Code to hide a day so shows only month and year
		 */
		DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay);
		// Reflection reads the dialog's "mDatePicker" field, then searches that field's declared
		// type for "mDayPicker" or "mDaySpinner" and hides it, leaving month and year.
		// getDeclaredFields sees only fields declared on the class itself, so if a name isn't
		// found nothing is hidden. Any exception is swallowed and the full picker stays.
		try {
			Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
					Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields) {
						if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}

			}
		} catch (Exception ex) {
		}

		dialog.setTitle("Select Month and Year");
		// The dialog isn't cancelable, so the replaced negative button is the only way to close it
		// without a date. That button clears dateFilterActive so reloadByDate won't apply a filter
		// until the button is tapped again.
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dateFilterActive = false;
				dialogInterface.dismiss();
			}
		});
		return dialog;
	}

	/* Convert Month number to month name */
	private String monthName(int month) {
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getMonths();
		// getMonths is indexed from zero, so month must be 1 to 12 to get a month name; 0 throws
		// ArrayIndexOutOfBoundsException.
		String monthName = months[month - 1];
		return monthName;
	}

	/**
	 * Initalise all the view elements for list screen
	 */
	private void initViews() {

		refreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_gridview);

		// Item clicks and the adapter go to this inner GridView, while refresh callbacks go to the
		// PullToRefreshGridView that wraps it.
		gridView = refreshGrid.getRefreshableView();

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		noFileImage = (ImageView) findViewById(R.id.nofile);
		noTextView = (TextView) findViewById(R.id.notext);

		pickDateButton = (FancyButton) findViewById(R.id.btnPickADate);
		pickDateButton.setRadius(4);
		pickDateButton.setBorderWidth(1);
		pickDateButton.setBorderColor(getResources().getColor(R.color.black));
		pickDateButton.setBackgroundColor(Color.parseColor("#ffffff"));
		pickDateButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));


		pickDateButton.setTextColor(getResources().getColor(R.color.black));

		/* Content Layout holding entire screen UI elements */
		contentLayout = (RelativeLayout) findViewById(R.id.ll_preissue_content);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(self, VolumeDescriptionActivity.class);
				// These keys are the ones VolumeDescriptionActivity reads. type and title are this
				// list's own values, not the clicked volume's.
				intent.putExtra("productObj", volumes.get(position));
				Logger.logWithTag(logTag, "cat lang>>>>>>>>>>>>>>>>>>>>>>" + volumes.get(position).getCategory() + " : " + position);
				intent.putExtra("category", volumes.get(position).getCategory());
				intent.putExtra("language", volumes.get(position).getLanguage());
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				// The cell's tag is cast to VolumeAdapter.ViewHolder, and its image view becomes
				// the shared element of the transition.
				VolumeAdapter.ViewHolder viewHolder = (VolumeAdapter.ViewHolder) itemView.getTag();
				// shared element name must match the one set on the cover image of VolumeDescriptionActivity
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(VolumeListActivity.this, viewHolder.image, "resetIssuesImage");
				ActivityCompat.startActivity(VolumeListActivity.this, intent, options.toBundle());
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
				// Asks for the page after the last one requested; fromPullToRefresh set to true
				// keeps the current grid on screen while it loads.
				loadIssues(pageNumber + 1, true);
			}
		});

	}

	/**
	 * Loads magazines data based on the page number and time period filters selected and updates the UI.If the page number is One then its considered as
	 * refresh.
	 * 
	 * @param page
	 *            Page Number of the content loaded.
	 * @param fromPullToRefresh
	 *            Indicates if its from pull down and up .
	 */
	private void loadIssues(final int page, boolean fromPullToRefresh) {

		noFileImage.setVisibility(View.GONE);
		noTextView.setVisibility(View.GONE);

		pageNumber = page;
		progressLayout.setVisibility(View.VISIBLE);
		noFileImage.setVisibility(View.GONE);
		noTextView.setVisibility(View.GONE);
		// Only a page-1 or non-pull load hides the grid and shows the spinner, so an append leaves
		// the existing cells visible.
		if (pageNumber == 1 || !fromPullToRefresh) {
			progressBar.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}

		Logger.log(" doInBackground starts");
		AppConfig.initialize(context);
		// For example, title id 42 on page 2 with a month filter of "03" gives titleVolumesUrl +
		// "42/page/2", then "/yyyy/" and the year when yearFilter is set, then "/mm/03". Each
		// segment is added only when its filter is non-null, and the year always comes before the
		// month.
		requestUrl = AppConfig.titleVolumesUrl + titleId + "/page/" + page;
		if (yearFilter != null) {
			requestUrl += "/yyyy/" + yearFilter;
		}
		if (monthFilter != null) {
			requestUrl += "/mm/" + monthFilter;
		}
		RequestHelper.getInstance().addJsonRequest(requestUrl, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject o) {
				handleResponse(o);
			}

			public void handleResponse(JSONObject response) {

				try {
					refreshGrid.onRefreshComplete();
					progressBar.setVisibility(View.GONE);

					// getBoolean throws JSONException if "status" is missing or not a boolean, and
					// that lands in the catch below like any other parse failure.
					Boolean status = response.getBoolean("status");
					/*
					 * Success and to Update the Gridview Means status true
					 */
					if (status) {
						JSONArray jsonArray = response.getJSONArray("data");
						/*
						 * Reset the Issues data for new data
						 */
						if (pageNumber == 1) {
							volumes.clear();
						}

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Volume volumeItem = new Volume(jsonObject);

							volumes.add(volumeItem);
						}
						progressLayout.setVisibility(View.GONE);
						// This is true only when page 1 returns no rows. A later page with no rows
						// keeps the earlier volumes, so the else branch runs instead.
						if (volumes.isEmpty()) {

							contentLayout.setVisibility(View.GONE);
							gridView.setVisibility(View.GONE);
							progressLayout.setVisibility(View.VISIBLE);
							noFileImage.setVisibility(View.VISIBLE);
							noTextView.setVisibility(View.VISIBLE);
							if (!Helper.isNetworkAvailable(self)) {
								AppConfig.initialize(context);
								Toast.makeText(self, AppConfig.networkErrorMessage, Toast.LENGTH_SHORT).show();
							}
						} else {
							contentLayout.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.VISIBLE);
							if (pageNumber == 1) {

								// A new adapter is built on the same volumes list. Later pages
								// only call notifyDataSetChanged because their rows were added to
								// that same list in place.
								adapter = new VolumeAdapter(self, R.layout.clip_or_issue_item, volumes);
								gridView.setAdapter(adapter);

							} else {
								// more volumes loaded on pull up,
								// so only update adapter
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}

					} else {
						// A failed status on a later page leaves the grid as it is, so earlier
						// pages stay visible; only page 1 switches to the empty state.
						if (page == 1) {
							contentLayout.setVisibility(View.GONE);
							gridView.setVisibility(View.GONE);
							progressLayout.setVisibility(View.VISIBLE);
							noFileImage.setVisibility(View.VISIBLE);
							noTextView.setVisibility(View.VISIBLE);
						}

					}
				} catch (Exception e) {
					// Any exception from parsing or from building a Volume is handled like a
					// failed status: page 1 shows the empty state, and later pages keep what is
					// shown.
					refreshGrid.onRefreshComplete();
					progressBar.setVisibility(View.GONE);

					if (page == 1) {
						contentLayout.setVisibility(View.GONE);
						gridView.setVisibility(View.GONE);
						progressLayout.setVisibility(View.VISIBLE);
						noFileImage.setVisibility(View.VISIBLE);
						noTextView.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or server error follows the same rule: the refresh animation stops,
				// and only page 1 shows the empty state.
				refreshGrid.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				if (page == 1) {
					contentLayout.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					progressLayout.setVisibility(View.VISIBLE);
					noFileImage.setVisibility(View.VISIBLE);
					noTextView.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_epaper_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status;
		// The toolbar's up arrow, enabled by setDisplayHomeAsUpEnabled in onCreate, acts like the
		// back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			status = true;
		} else {
			status = super.onOptionsItemSelected(item);
		}
		return status;
	}
}
