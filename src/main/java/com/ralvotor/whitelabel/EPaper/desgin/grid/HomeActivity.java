/*
 * Fetches an order document for the configured e-paper key, turns it into publication sections,
 * and shows them as pages in a tabbed ViewPager, with a search over the volumes those sections
 * hold. onCreate themes the views from AppConfig colours, asks for storage write permission, then
 * calls fetchOrders. On success, SectionLoader fills publications, which the pager adapter, the
 * search filter and updateMenuVisibility all read. onCreateOptionsMenu builds the SearchView:
 * typed text refills searchResults, a list shared with SearchResultAdapter, and picking a result
 * opens TitleDescriptionActivity through openTitleDetails.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.EPaper.LastReadActivity;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionLoader;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.network.RequestHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    ListView searchResultList;
    SearchView searchView;
    RelativeLayout searchResultLayout, noFileLayout;
    CardView searchCard;
    public static boolean isActive = false;
    /**
     * The same list instance is given to SearchResultAdapter in onCreateOptionsMenu, so
     * filterSearchResults must clear and refill it in place; assigning a new list here would leave
     * the adapter showing the old one.
     */
    private ArrayList<Volume> searchResults = new ArrayList<>();
    ImageView toolbarIcon;
    SearchResultAdapter searchResultAdapter;
    Toolbar toolbar;
    PagerSlidingTabStrip tabStrip;
    MenuItem searchMenuItem;
    ViewPager pager;
    /**
     * Set to this in onCreate and used as the Context for the detail Intent and for Helper.setAd.
     */
    private HomeActivity activity;
    private String orderUrl;
    private ProgressBar progressBar;
    private RelativeLayout progressBarLayout;
    /**
     * Stays null until an order response is parsed, so every reader (pager adapter, filter, menu
     * visibility) must run after fetchOrders succeeds or check for null.
     */
    private ArrayList<Section> publications;
    private PublicationPagerAdapter pagerAdapter;
    private SystemBarTintManager tintManager;
    private String TAG = "HomeActivity";
    private Drawable placeholderDrawable = null;
    private ImageButton shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and re-run the
        // fetch.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.home_grid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        searchCard = (CardView) findViewById(R.id.searchCard);
        noFileLayout = (RelativeLayout) findViewById(R.id.RL_no_file);
        pager = (ViewPager) findViewById(R.id.pager);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        searchResultList = (ListView) findViewById(R.id.searchResult);
        searchResultLayout = (RelativeLayout) findViewById(R.id.rl_searchResult);
        // Tapping the dimmed area around the results hides the overlay and collapses the search
        // field together, so the two stay in step.
        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultLayout.setVisibility(View.GONE);
                searchView.onActionViewCollapsed();
            }
        });

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // AppConfig.initialize(this) is called again for each colour; each value is a colour
        // string that Color.parseColor must accept, or it throws IllegalArgumentException.
        tabStrip.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.background));
        tabStrip.setTextColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.textColor));
        tabStrip.setHorizontalScrollBarEnabled(false);
        tabStrip.setIndicatorColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.textColor));
        // ColorStateList matches state sets in order, so pressed is checked first, then focused,
        // and the empty set last acts as the fallback; all three map to the accent colour below.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] { android.R.attr.state_focused},
                new int[] {}

        };

        int[] colors = new int[] {
                Color.parseColor(AppConfig.initialize(this).designConfig.colors.accentColor),
                Color.parseColor(AppConfig.initialize(this).designConfig.colors.accentColor),
                Color.parseColor(AppConfig.initialize(this).designConfig.colors.accentColor)

        };

        ColorStateList myList = new ColorStateList(states, colors);

        // Picasso loads the banner logo asynchronously and shows the splash_text drawable until it
        // arrives.
        Picasso.with(this).load(AppConfig.initialize(this).bannerLogo).placeholder(R.drawable.splash_text).into(toolbarIcon);

        // Clears the action bar title, leaving the banner image in toolbarIcon as the header.
        getSupportActionBar().setTitle("");

        Helper.applyActionBarColor(this);
        activity = this;
        Logger.debug(TAG, "onCreate url" + orderUrl);
        // Looks up the progress bar again along with the progress layout and share button.
        bindViews();


        try {
            // Wrapped so an analytics failure is only printed and does not stop screen set-up.
            Analytics.trackScreen("Home", this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // On API levels before 23 the permission is granted at install, so this check passes there
        // and no dialog appears.
        if(android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)
        {
            // Permission already granted

        }
        else
        {
            //Request for Runtime permissions
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);

        }

        // Runs last because its callbacks touch progressBar and noFileLayout, which are bound
        // above.
        fetchOrders();


    }

    /**
     * Only request code 112 is handled. Granting does nothing more; denial, or an empty
     * grantResults array from a cancelled request, shows a long toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted

                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Must run only after publications is set and non-empty, because the adapter reads it for
     * count, titles and fragments. Any exception is printed and the pager stays as it was.
     */
    private void loadPublications() {
        try {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // A new adapter is built on each call, so the pager always reflects the current
            // publications list.
            pagerAdapter = new PublicationPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            tintManager.setStatusBarTintColor(Color.parseColor(AppConfig.initialize(this).designConfig.colors.background));

        /*
         * If there are more publications, show tabs  in headers
		 */
            if (publications.size() > 1) {

                // Tabs are made visible only for two or more sections; with one section the strip
                // keeps the visibility from the layout.
                tabStrip.setVisibility(View.VISIBLE);

            }

            // Must follow pager.setAdapter, because the tab strip reads page titles from the
            // pager's adapter.
            tabStrip.setViewPager(pager);

            // 4dp margin between pages
            int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            // The 4dp margin is converted to pixels for the screen density; for example, at
            // density 2.0 it becomes 8 pixels.
            pager.setPageMargin(dpAsPixels);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Shows the spinner, hides the no-file view and queues a JSON request. The success callback
     * parses sections and fills the pager; the error callback hides the spinner and shows the
     * no-file view.
     */
    private void fetchOrders() {

        AppConfig.initialize(this);
        // For base URL B and key K the request URL is B + K + "/order/order".
        orderUrl = AppConfig.collectionMetaUrl + AppConfig.initialize(this).epaperKey + "/order/order";
        progressBar.setVisibility(View.VISIBLE);
        noFileLayout.setVisibility(View.GONE);

        RequestHelper.getInstance().addJsonRequest(orderUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                // The response is cast to JSONObject, so this listener expects a JSON object body.
                handleOrders((JSONObject) response);

            }

            public void handleOrders(JSONObject response) {
                try {
                    progressBar.setVisibility(View.GONE);
                /*
                 * Load Publications with section details
				 */
                    SectionLoader sectionLoader = new SectionLoader(!(response instanceof JSONObject) ? response.toString() : JSONObjectInstrumentation.toString(response));
                    publications = sectionLoader.getSections();
                    // Menu visibility is updated in both branches, so the search item reflects the
                    // loaded item count or lack of data.
                    if (publications != null && !publications.isEmpty()) {
                        updateMenuVisibility();
                        loadPublications();
                    } else {
                        noFileLayout.setVisibility(View.VISIBLE);
                        updateMenuVisibility();
                    }

                } catch (Exception ex) {}
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the no-file view is the only feedback; publications keeps
                // its earlier value.
                progressBar.setVisibility(View.GONE);
                noFileLayout.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Counts every volume in each top section plus the volumes of each of its children, and shows
     * the search item only above 12. Example: sections of 5 and 4 volumes, the first with a child
     * of 4, give 13, so search is shown. If the menu is not built yet, searchMenuItem is null and
     * nothing changes.
     */
    private void updateMenuVisibility() {

        if(publications==null) {
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
        } else {
            int totalpublication = 0;
            for(int i = 0; i<publications.size();i++) {
                totalpublication += publications.get(i).getItems().size();
                if(publications.get(i).getChildren()!=null) {
                    for(int j=0; j<publications.get(i).getChildren().size(); j++) {
                        totalpublication += publications.get(i).getChildren().get(j).getItems().size();
                    }
                }
            }

            if (searchMenuItem != null) {

                // Strictly greater: exactly 12 volumes still hides search.
                if(totalpublication>12) {
                    searchMenuItem.setVisible(true);
                }
                else {
                    searchMenuItem.setVisible(false);
                }

            }

        }
    }

    private void bindViews() {

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBarLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
    }
    /**
     * Clears the ad container and lets Helper.setAd fill it again; called from onResume, so the
     * area is rebuilt on each return to this screen.
     */
    private void populateLinearLayout() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.removeAllViews();

            Helper.setAd(linearLayout,activity,true);

    }
    @Override
    public void onResume() {
        super.onResume();

        Logger.info(TAG + " : onResume");

        populateLinearLayout();
    }

    /**
     * Takes a View, the signature an XML onClick handler needs, and acts like the back key.
     */
    public void NewsFeedButtonPressed(View v) {
        onBackPressed();

    }

    /**
     * Lowercases both strings before contains, so "Daily News" matches "news". An empty strFind
     * matches everything, and a null strData throws.
     */
    public boolean containsIgnoreCase(String strData, String strFind) {

        strData = strData.toLowerCase();
        strFind = strFind.toLowerCase();
        boolean bContains = strData.contains(strFind);
        return bContains;
    }

    /**
     * Clears the shared list first, so a null publications leaves no results. For each section,
     * the children's volumes are added before the section's own volumes, and a volume found in
     * both places is added twice. An exception part-way through leaves the matches found so far.
     */
    public void filterSearchResults(String query) {
        searchResults.clear();
        if (publications == null)
            return;
        try {
            for (int j = 0; j < publications.size(); j++) {

                Section s = publications.get(j);
                if(s.getChildren()!=null) {


                    // Each child's item list is read without a null check, unlike the section's
                    // own items below.
                    for (int k = 0; k < s.getChildren().size(); k++) {
                        for (int i = 0; i < s.getChildren().get(k).getItems().size(); i++) {
                            if (containsIgnoreCase(s.getChildren().get(k).getItems()
                                    .get(i).getName(), query)) {
                                searchResults.add(s.getChildren().get(k).getItems()
                                        .get(i));
                            }
                        }
                    }

                }
                if(s.getItems()!=null) {
                    for (int i = 0; i < s.getItems().size(); i++) {
                        if (containsIgnoreCase(
                                s.getItems().get(i).getName(), query)) {
                            searchResults.add(s.getItems().get(i));

                        }
                    }
                }
            }

        } catch (Exception E) {
            E.printStackTrace();
            System.out.println("no idea what it is : " + E.getMessage());
        }
    }

    /**
     * All menu set-up runs inside one try, so a failure part-way leaves the later items
     * unconfigured, but the method still returns true and the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_epaper_home, menu);
        try {
            // The news-feed action is hidden when no feed key is configured.
            if(AppConfig.initialize(this).feedKey == null || AppConfig.initialize(this).feedKey.equalsIgnoreCase("")) {
                menu.findItem(R.id.action_newsfeed).setVisible(false);
            }

            // Both icons are drawn in the configured text colour, to match the tab text.
            IconDrawable newsIcon = new IconDrawable(this, Iconify.IconValue.fa_newspaper_o)
                    .color(Color.parseColor(AppConfig.initialize(this).designConfig.colors.textColor)).actionBarSize();
            IconDrawable searchIcon = new IconDrawable(this, Iconify.IconValue.fa_search)
                    .color(Color.parseColor(AppConfig.initialize(this).designConfig.colors.textColor)).actionBarSize();
            menu.findItem(R.id.action_newsfeed).setIcon(newsIcon);
            menu.findItem(R.id.search).setIcon(searchIcon);
            // Associate searchable configuration with the SearchView
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // Stored in a field so updateMenuVisibility can show or hide it once orders load.
            searchMenuItem = menu.findItem(R.id.search);
            searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(searchMenuItem);
            // Uses the searchable configuration registered for this activity's component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSubmitButtonEnabled(true);
            searchView.setQueryHint("Search Publications");
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus shows the overlay, but the list and card stay hidden until
                    // some text is typed.
                    if (!hasFocus) {
                        searchResultLayout.setVisibility(View.GONE);
                    } else {
                        searchResultLayout.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);

                    }
                }
            });


            // Backed by the shared searchResults list, so filtering plus notifyDataSetChanged is
            // enough to refresh the rows.
            searchResultAdapter = new SearchResultAdapter(this, R.layout.search_result, searchResults);
            searchResultList.setAdapter(searchResultAdapter);



            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {

                    // The Volume is read from the row's tag, set in SearchResultAdapter.getView,
                    // rather than looked up by position.
                    Volume volume = (Volume) v.getTag();
                    openTitleDetails(volume);
                    searchView.onActionViewCollapsed();
                }
            });

            searchView.setOnCloseListener(new android.support.v7.widget.SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {

                    searchResultLayout.setVisibility(View.GONE);

                    // Returning false lets SearchView carry out its default close handling.
                    return false;
                }
            });
            searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting opens the first current match, if any; returning false leaves the
                    // default submit handling to SearchView.
                    if (searchResults != null && !searchResults.isEmpty()) {
                        openTitleDetails(searchResults.get(0));
                        searchView.onActionViewCollapsed();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Clearing the text hides the list and card but leaves the overlay as the
                    // focus listener set it.
                    if(newText.equalsIgnoreCase("")) {
                        searchResultList.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);
                    } else {
                        filterSearchResults(newText);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.VISIBLE);
                        searchCard.setVisibility(View.VISIBLE);
                        if (searchResults != null) {
                            if (searchResults.size() == 0) {
                                // With no matches the whole overlay is hidden again, even though
                                // the list and card were just made visible.
                                searchResultLayout.setVisibility(View.GONE);
                            }
                            if (searchResultAdapter != null) {
                                // The null check covers typing before the adapter is created.
                                searchResultAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    return false;
                }
            });

            MenuItem lastReadMenuItem;

            lastReadMenuItem = menu.findItem(R.id.action_lastRead);

            try {
           int targetSdk = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;

                    // Last-read is hidden when the app targets API 23 or higher and the device
                    // runs API 23 or higher. Example: a target of 23 on an API 23 device hides it,
                    // and the same app on an API 22 device shows it.
                    if (targetSdk >= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        lastReadMenuItem.setVisible(false);
                    } else {
                        lastReadMenuItem.setVisible(true);
                    }
            } catch (PackageManager.NameNotFoundException e) {
            }



        } catch (Exception E) {
            E.printStackTrace();
        }

        // Returning true makes the inflated menu appear.
        return true;
    }


    /**
     * The extras keys here must match those in PublicationFragment.OpenSubCollectionTitle and
     * OpenSectionTitle, which open the same screen. This path takes pageTitle from the volume's
     * collection, not from a section title.
     */
    public void openTitleDetails(Volume v) {

        // Each extra is copied from the Volume as it stands, so null fields pass through as null
        // extras.
        String titleId = v.getTitleId();

        Intent intent = new Intent(activity, TitleDescriptionActivity.class);
        intent.putExtra("title_id", titleId);
        intent.putExtra("title", v.getName());
        intent.putExtra("description", v.getDescription());
        intent.putExtra("type", v.getType());
        intent.putExtra("category", v.getCategory());
        intent.putExtra("language", v.getLanguage());
        intent.putExtra("vol_id", v.getVolumeId());
        intent.putExtra("vol_name", v.getVolumeName());
        intent.putExtra("vol_desc", v.getVolumeDescription());
        intent.putExtra("thumb_image", v.getCoverImage());
        intent.putExtra("date", v.getPublished());
        intent.putExtra("pageTitle", v.getCollection());

        // Search views are hidden before launching, so the results are gone when the user comes
        // back.
        searchResultList.setVisibility(View.GONE);
        searchCard.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        activity.startActivity(intent);

    }
    /**
     * News feed finishes this activity; last-read and settings start their screens; any other id
     * goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_newsfeed:
                finish();
                break;

            case R.id.action_lastRead:
                startActivity(new Intent(getBaseContext(),LastReadActivity.class));

                break;
            case R.id.action_settings:
                startActivity(new Intent(getBaseContext(),SettingsActivity.class));
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    /**
     * Reads the outer publications list on each call, one PublicationFragment per section.
     * FragmentPagerAdapter calls getItem only when no fragment for that position exists in the
     * manager yet.
     */
    public class PublicationPagerAdapter extends FragmentPagerAdapter {

        public PublicationPagerAdapter(FragmentManager fm) {

            super(fm);

        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {

            // Each tab label is the section's title.
            return publications.get(position).getTitle();

        }

        // Page count
        @Override
        public int getCount() {

            // The page count is the number of sections, so publications must be non-null once this
            // adapter is set on the pager.
            return publications.size();

        }

        // Page fragment
        @Override
        public Fragment getItem(int position) {

            return PublicationFragment.newInstance(publications.get(position));

        }

    }

}
