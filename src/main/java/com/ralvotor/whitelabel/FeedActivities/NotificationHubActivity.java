/*
 * Shows a list of sent notifications fetched as JSON. onCreate sets up the toolbar and list, then
 * loadNotifications either shows the offline view or sends a request with this activity as both
 * listeners. onResponse passes the JSON to displayNotifications, which turns each entry into a
 * ListEntry through parseNotification and formatSentOn and hands the list to NotificationAdapter.
 * A failed request, and a response without a true status and a non-empty data array, both end with
 * the offline view shown.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.FeedActivities.adapters.NotificationAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.ListEntry;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHubActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private View noInternetView;
    private ProgressBar progressBar;

    @Override
    public void onResponse(JSONObject response) {

        displayNotifications(response);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_hub);

        initViews();

        loadNotifications();
    }

    private void initViews() {
        noInternetView = findViewById(R.id.ll_no_internet);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        recyclerView = (RecyclerView) findViewById(R.id.rv_notification_hub);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification Hub");
        // The title is set as plain text first so it can be read back and wrapped; the span colors
        // its whole length with the toolbar text color from AppConfig, and an unparseable color
        // string throws here.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        int foreGroundColor = Color.parseColor(AppConfig.initialize(this).designConfig.toolbar.textColor);

        ForegroundColorSpan fcs = new ForegroundColorSpan(foreGroundColor);
        text.setSpan(fcs, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
    }

    private void loadNotifications() {
        if (Helper.isNetworkAvailable(NotificationHubActivity.this)) {
            noInternetView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // The URL is notificationHistoryUrl followed directly by the package name; the reply
            // arrives in onResponse or onErrorResponse.
            String url = AppConfig.notificationHistoryUrl + getPackageName();
            RequestHelper.getInstance().addJsonRequest(url, this, this);
        } else {
            noInternetView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void displayNotifications(JSONObject json) {
        progressBar.setVisibility(View.GONE);

        // optBoolean gives false for a missing or non-boolean status, so such a reply counts as a
        // failure and shows the offline view, as does an empty or missing data array.
        if (json != null && json.optBoolean("status") && json.optJSONArray("data") != null && json.optJSONArray("data").length() > 0) {
            JSONArray data = json.optJSONArray("data");
            int size = data.length();

            List<ListEntry> notifications = new ArrayList<ListEntry>(size);

            for (int i = 0; i < size; i++) {
                // Entries that are not JSON objects are skipped, so the list can end up shorter
                // than size.
                if (data.optJSONObject(i) != null) {
                    notifications.add(parseNotification(data.optJSONObject(i)));
                }
            }

            // Each successful response builds a new adapter that replaces any earlier one.
            adapter = new NotificationAdapter(notifications, NotificationHubActivity.this);
            recyclerView.setAdapter(adapter);
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finish() on the home arrow, the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Values are stored in ListEntry slots by position: key holds the formatted time, url the
     * message type, icon the title, subtitle the message and title the post id; missing keys
     * become empty strings through optString.
     */
    private ListEntry parseNotification(final JSONObject json) {
        ListEntry notification = new ListEntry();
        notification.setKey(formatSentOn(json.optString("sent_on")));
        notification.setUrl(json.optString("message_type"));
        notification.setIcon(json.optString("title"));
        notification.setSubtitle(json.optString("message"));
        notification.setTitle(json.optString("post_id"));

        return notification;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm..." and returns "dd MMM\nhh:mm am|pm". For example, "2020-03-05
     * 14:07:00" gives "05 Mar\n02:07 pm". A bad date is kept as it was sent; a missing or bad time
     * is left out.
     */
    private String formatSentOn(String sentOn) {
        // An empty value splits into one empty section, which fails to parse and has no time part,
        // so the result is empty.
        String[] sentOnSections = sentOn.split(" ");
        StringBuilder builder = new StringBuilder();
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both formats use the device's default locale, so the month abbreviation follows it.
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM");

        try {
            Date d = inputDateFormat.parse(sentOnSections[0]);

            builder.append(outputDateFormat.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
            builder.append(sentOnSections[0]);
        }

        // A value with no space, or a time with no colon, throws ArrayIndexOutOfBoundsException. A
        // non-numeric hour throws NumberFormatException; either keeps the date alone.
        int dateLength = builder.length();
        try {
            String time = sentOnSections[1];
            String[] timeSections = time.split(":");
            String postFix = " am";
            if (Integer.parseInt(timeSections[0]) > 11) {
                postFix = " pm";
            }
            // The hour becomes 12-hour form by (h + 11) % 12 + 1: 0 gives 12, 12 gives 12, 13
            // gives 1, 23 gives 11; hours above 11 get pm.
            builder.append("\n").append(String.format("%02d", (Integer.parseInt(timeSections[0]) + 11) % 12 + 1)).append(":").append(timeSections[1]).append(postFix);
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            e.printStackTrace();
            // The newline and hour are appended before timeSections[1] is read, so a time with no
            // minutes leaves partial text, which this cuts back to the date.
            builder.setLength(dateLength);
        }

        return builder.toString();
    }
}
