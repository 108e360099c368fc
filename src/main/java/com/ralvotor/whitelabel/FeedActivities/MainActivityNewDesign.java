/*
 * Runs the app's main feed screen. It builds a category menu from a server JSON response, which is
 * also cached in shared preferences for offline starts, and shows that menu either as an
 * expandable side drawer or as top tabs. Category fragments are paged through a ViewPager.
 * onCreate picks the layout and themes the views, then setupNavigation fetches or restores the
 * menu, and parseCategories fills categories. Drawer, tab, toolbar and back-button handlers all
 * route into loadCategory, which fills visibleCategories for the pager and stamps the load time
 * that onResume uses to reload stale content. Colors, feature flags and the menu type are read
 * from AppConfig throughout.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.jansattaepaper.android.R;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.awsPush.AwsMobileClient;
import com.ralvotor.whitelabel.awsPush.PushListenerService;
import com.ralvotor.whitelabel.awsPush.PushSettings;
import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.awsPush.client.PushItem;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.DbHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityNewDesign extends BaseActivity {
    /**
     * Set to this activity in onCreate. Drawer callbacks, tab setup and the fragment adapter read
     * theme data and assets through it.
     */
    static Context appContext;
    static final String TAG = MainActivityNewDesign.class.getSimpleName();
    /**
     * Assigned only in drawer mode, that is when the menu type is not "TopTabsPagerMenu". Every
     * use is guarded by that same menu-type check.
     */
    private static DrawerLayout drawerLayout;
    private static ExpandableListView leftDrawerList;
    ArrayList<Category> categories = new ArrayList<Category>();
    ProgressBar progressBar;
    int page;
    RelativeLayout drawerContainer;
    /**
     * Holds the selected drawer entry as {group, child}. It starts as {0, 1}, and a group click
     * sets child to -1. The same array object is handed to each drawer adapter, and the click
     * listeners overwrite its entries in place.
     */
    int[] selectedPosition;
    Toolbar toolbar;
    RelativeLayout noInternetLayout;
    ImageView toolbarIcon;
    MenuTextView titleText;
    MenuTextView categoryHeaderText;
    PagerSlidingTabStrip tabStrip;
    /**
     * Holds the toolbar title saved when the drawer opens or a category loads, so onDrawerClosed
     * can put it back after the drawer cleared the title.
     */
    String previousTitle = "";
    /**
     * Starts at construction time and is reset by every loadCategory call. shouldRefresh compares
     * it against a five-minute window.
     */
    long lastLoadTime = System.currentTimeMillis();
    /**
     * This is the pager's data source. getCount, getPageTitle and fragment creation all read it,
     * so it must be followed by notifyDataSetChanged or an adapter reset whenever it is replaced.
     */
    ArrayList<Category> visibleCategories = new ArrayList<Category>();
    CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
    ViewPager pager;
    private Category currentCategory;
    private ActionBarDrawerToggle drawerToggle;
    String accentColor;
    private MenuItem categoryMenuItem;
    private DbHelper dbHelper;
    private ArrayList<String> readIds = new ArrayList<String>();
    /**
     * Kept in a field because Picasso holds a Target only weakly; a local Target could be
     * collected before the remote category icon arrives.
     */
    final Target menuIconTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // Called when the category icon has loaded.
            BitmapDrawable icon = new BitmapDrawable(getResources(), bitmap);
            // categoryMenuItem is assigned in onCreateOptionsMenu before the load into this target
            // is started, so it is set by the time a bitmap arrives.
            categoryMenuItem.setIcon(icon);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this activity as the top-level screen for BaseActivity.
        isChildScreen = false;
        accentColor = "#EE6100";
        appContext = this;

        // Push setup is attempted only when a push app id is configured. Any exception is printed
        // so that a push failure never stops the screen from being built.
        try {
            if (PushSettings.pushAppId != null && !TextUtils.isEmpty(PushSettings.pushAppId)) {
                initPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The menu type picks the layout: "TopTabsPagerMenu" uses the tabs layout and anything
            // else uses the drawer layout. If reading the config throws (for example, a missing
            // menu type), the drawer layout is used.
            if (AppConfig.initialize(MainActivityNewDesign.this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                setContentView(R.layout.activity_main_tabs_menu);
            } else {
                setContentView(R.layout.activity_main_new_design);
            }
        } catch (Exception ex) {
            setContentView(R.layout.activity_main_new_design);
        }
        // Order matters here: the content view must be set before bindViews looks up its views,
        // and setupNavigation relies on views and colors bound by bindViews.
        trackHomeScreen();

        bindViews();

        setupNavigation();
    }

    private void initPush() {
        // The client must be initialized before getInstance can return the service client that is
        // passed on.
        AwsMobileClient.initialize(this);
        PushClient pushClient = AwsMobileClient.getInstance().getServiceClient();
        try {
            downloadIcons(pushClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item map's values are copied into a list before iterating. A null client, and any null
     * item, is skipped.
     */
    private void downloadIcons(PushClient pushClient) {
        if (pushClient != null) {
            Collection<PushItem> itemValues = pushClient.getItemMap().values();
            List<PushItem> items = new ArrayList<PushItem>(itemValues);
            for (int i = 0; i < items.size(); i++) {
                PushItem pushItem = items.get(i);
                if (pushItem != null) {
                    // One background task per push item
                    (new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }
                    }).execute();
                }
            }
        }
    }

    /**
     * Analytics failures are printed and swallowed so tracking cannot break onCreate.
     */
    private void trackHomeScreen() {
        try {
            Analytics.trackScreen("Home Page", MainActivityNewDesign.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindViews() {
        RelativeLayout appBackground = (RelativeLayout) findViewById(R.id.appBackground);
        // Color.parseColor throws IllegalArgumentException on an unparseable color string, so each
        // theme color used here must be a valid color string like "#RRGGBB".
        appBackground.setBackgroundColor(Color.parseColor(AppConfig.getInstance().theme.background));

        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);

        String appLogo = AppConfig.initialize(this).logoUrl;
        // The logo loads only when a URL is configured, with a bundled drawable as its
        // placeholder. The icon then starts invisible, and loadCategory and the drawer callbacks
        // decide when it shows.
        if (appLogo != null && !TextUtils.isEmpty(appLogo)) {
            Picasso.with(this).load(appLogo).placeholder(R.drawable.splash_text).into(toolbarIcon);
        }

        toolbarIcon.setVisibility(View.INVISIBLE);

        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeaderText = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);

        categoryHeaderText.setBackgroundColor(Color.parseColor(AppConfig.initialize(appContext).theme.toolbar.backgroundColor));
        titleText.setTextColor(Color.parseColor(AppConfig.initialize(this).theme.toolbar.textColor));
        categoryHeaderText.setTextColor(Color.parseColor(AppConfig.initialize(this).theme.toolbar.textColor));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarColor(this);
        // The title is cleared because the toolbar shows titleText and the logo rather than the
        // action bar's own title.
        getSupportActionBar().setTitle("");

        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // The stock back arrow is tinted with the theme icon color using SRC_ATOP, so the arrow's
        // shape keeps the new color.
        upArrow.setColorFilter(Color.parseColor(AppConfig.initialize(this).theme.toolbar.iconColor), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.pw_spinner);
        // Resets the page counter that loadCategory stores and refreshIfStale reuses.
        page = 1;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // drawerToggle exists only in drawer mode, so in tabs mode the navigation and overflow
        // icons keep their default tint.
        if (drawerToggle != null) {
            // Sync the toggle state after onRestoreInstanceState has occurred.
            drawerToggle.syncState();

            //Set hamburger icon colors
            Drawable hamburger = toolbar.getNavigationIcon();
            if (hamburger != null) {
                // MULTIPLY blends the icon color with the existing icon pixels, unlike the
                // SRC_ATOP tint used on the up arrow.
                hamburger.setColorFilter(Color.parseColor(AppConfig.initialize(this).theme.toolbar.iconColor), PorterDuff.Mode.MULTIPLY);
                toolbar.setNavigationIcon(hamburger);
            }

            toolbar.getOverflowIcon().setColorFilter(Color.parseColor(AppConfig.initialize(this).theme.toolbar.iconColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Must run before setupTabs, which binds the tab strip to this pager.
     */
    public void initPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        Typeface tf = Typeface.createFromAsset(appContext.getAssets(), "fonts/menutext.ttf");
        categoryHeaderText.setTypeface(tf);
    }

    public void setupNavigation() {
        // Starts with group 0 and child 1 selected.
        selectedPosition = new int[2];
        selectedPosition[0] = 0;
        selectedPosition[1] = 1;

        // Drawer views, list listeners and the drawer toggle are created only in drawer mode; tabs
        // mode has no drawer.
        if (!AppConfig.initialize(this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer_list);
            drawerContainer = (RelativeLayout) findViewById(R.id.left_drawer);

            leftDrawerList.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).theme.menu.menuColor));
            drawerContainer.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).theme.menu.menuColor));

            leftDrawerList.setGroupIndicator(null);
            leftDrawerList.setOnGroupClickListener(new GroupClickListener());
            leftDrawerList.setOnChildClickListener(new ChildClickListener());

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);

                    toolbarIcon.setVisibility(View.INVISIBLE);
                    titleText.setText(previousTitle);
                    // The logo replaces the text title when the theme shows a logo or uses the
                    // tabs menu; otherwise the title saved on open is restored.
                    if (AppConfig.initialize(appContext).theme.toolbar.showLogo || AppConfig.initialize(appContext).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                        toolbarIcon.setVisibility(View.VISIBLE);
                        titleText.setText("");
                    }

                    invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);

                    // Saves the current title before clearing it, so onDrawerClosed can restore
                    // it.
                    previousTitle = titleText.getText().toString();

                    titleText.setText("");
                    toolbarIcon.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }
            };

            drawerLayout.setDrawerListener(drawerToggle);
        }

        initPager();
        setupTabs();

        // On a first start categories is empty, so the menu is fetched. The else branch reuses an
        // already filled list without a network call.
        if (categories.size() == 0) {
            String url = Helper.getAppBaseUrl(MainActivityNewDesign.this);
            noInternetLayout.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            // Offline, the last menu saved to preferences is used, and the no-internet layout is
            // shown when none was ever saved.
            if (AppConfig.initialize(this).isNetworkAvailable()) {
                // The response listener and error listener run later on the main thread. Both end
                // in parseCategories or the no-internet layout, and both hide or replace the
                // spinner.
                RequestHelper.getInstance().addJsonRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject menu) {
                        handleResponse(menu);
                    }

                    public void handleResponse(JSONObject menu) {

                        progressBar.setVisibility(View.INVISIBLE);

                        if (menu != null) {
                            // Every non-null response is cached, even one whose status is false.
                            // This lets a later offline start or request error reuse the last
                            // menu.
                            SharedPreferences sp = getSharedPreferences("AppConfig", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("menu", JSONObjectInstrumentation.toString(menu));
                            editor.commit();

                            try {
                                // getBoolean throws when "status" is missing or not a boolean;
                                // that is caught below and shows the no-internet layout. A false
                                // status leaves the spinner hidden and no menu loaded.
                                if (Boolean.valueOf(menu.getBoolean("status")))
                                    parseCategories(menu);
                            } catch (Exception ex) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a request error the cached menu is used if one was saved. With an
                        // empty cache the spinner is removed and the no-internet layout is shown.
                        SharedPreferences sp = getSharedPreferences("AppConfig", MODE_PRIVATE);
                        String menuJson = sp.getString("menu", "");
                        if (menuJson != null && !TextUtils.isEmpty(menuJson)) {
                            JSONObject menu = null;
                            try {
                                // A corrupt cached string is only printed, so the spinner stays
                                // until another load.
                                menu = JSONObjectInstrumentation.init(menuJson);
                                parseCategories(menu);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                SharedPreferences sp = getSharedPreferences("AppConfig", MODE_PRIVATE);
                String menuJson = sp.getString("menu", "");
                if (menuJson != null && !TextUtils.isEmpty(menuJson)) {
                    JSONObject menu = null;
                    try {
                        menu = JSONObjectInstrumentation.init(menuJson);
                        parseCategories(menu);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!AppConfig.initialize(appContext).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                // Rebuilds the drawer adapter around the existing list. The first category is
                // loaded directly when it has no sub categories; otherwise its first sub category
                // is loaded.
                leftDrawerList.setAdapter(new CategoryExpandableAdapter(appContext, categories, selectedPosition));
            }
            if (categories.get(0).subCategories.size() == 0)
                loadCategory(new Category(
                        categories.get(0).categoryId,
                        categories.get(0).name,
                        categories.get(0).type,
                        categories.get(0).icon,
                        categories.get(0).subCategories,
                        categories.get(0).description

                ), 1, false, false);
            else {
                // Joins parent and child with the angle-quote separator, for example "News ›
                // India".
                String name = categories.get(0).name + " \u203a " + categories.get(0).subCategories.get(0).name;

                loadCategory(new Category(
                        categories.get(0).subCategories.get(0).categoryId,
                        name,
                        categories.get(0).subCategories.get(0).type,
                        categories.get(0).subCategories.get(0).icon,
                        categories.get(0).subCategories.get(0).subCategories,
                        categories.get(0).subCategories.get(0).description

                ), 1, false, false);
            }
        }
    }

    /**
     * Turns the menu JSON into categories and then loads the first category. Any JSONException
     * aborts the whole parse, leaving categories only partly filled and no category loaded.
     */
    private void parseCategories(JSONObject menu) {
        progressBar.setVisibility(View.GONE);

        // Parse JSON Response
        try {
            JSONArray data = menu.getJSONArray("data");

            // Clearing first lets a second response replace the menu instead of appending to it.
            categories.clear();

            if (AppConfig.initialize(MainActivityNewDesign.this).theme.header.enabled) {
                // When the theme header is enabled, a synthetic home entry with id "0" and type
                // "home" goes first. onBackPressed returns to that entry.
                Category home = new Category("0", AppConfig.initialize(MainActivityNewDesign.this).theme.header.name, "home", AppConfig.initialize(MainActivityNewDesign.this).theme.header.icon, new ArrayList<Category>(), "");

                // One specific package gets a fixed accent color on home. That accent color drives
                // the tab strip and toolbar icons in setupTabs and onCreateOptionsMenu.
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    home.color = "#EE6100";
                }

                categories.add(home);
            }

            JSONObject c;
            JSONObject sc;
            JSONArray subData;

            for (int i = 0; i < data.length(); i++) {
                c = data.getJSONObject(i);
                String category_id = c.getString("category_id");
                String name = c.getString("name");
                String icon = c.getString("category_icon");
                String type = c.getString("category_type");
                // At top level, is_visible is required: getBoolean throws if it is missing, which
                // ends the parse.
                boolean is_visible = c.getBoolean("is_visible");
                String webpageUrl = "";

                try {
                    // webpage_link is optional and defaults to an empty string. It is passed as
                    // the last constructor argument, the one read back as description elsewhere.
                    webpageUrl = c.getString("webpage_link");
                } catch (Exception ex) {

                }

                subData = c.getJSONArray("sub_category");

                // looping through the sub categories
                ArrayList<Category> subCategories = new ArrayList<Category>();
                for (int j = 0; j < subData.length(); j++) {
                    sc = subData.getJSONObject(j);
                    String sCategory_id = sc.getString("category_id");
                    String sName = sc.getString("name");
                    String sIcon = sc.getString("category_icon");
                    String sType = sc.getString("category_type");
                    // At sub-category level, optBoolean returns false for a missing flag, so a sub
                    // category without is_visible is hidden instead of failing the parse.
                    boolean sis_visible = sc.optBoolean("is_visible");
                    String sWebpageUrl = "";

                    try {
                        sWebpageUrl = sc.getString("webpage_link");
                    } catch (Exception ex) {

                    }

                    // Sub categories get a null sub-category list. loadCategory and the title
                    // logic therefore treat null the same as an empty list.
                    Category sCategory = new Category(sCategory_id, sName, sType, sIcon, null, sWebpageUrl);
                    if (sis_visible)
                        subCategories.add(sCategory);
                }

                Category category = new Category(category_id, name, type, icon, subCategories, webpageUrl);
                if (is_visible)
                    categories.add(category);

            }

            // In drawer mode, fixed entries follow the server categories in this order:
            // Notification Hub (id 1), Recent Stories (5) and Weather (6), each when enabled;
            // E-Paper (2) when enabled; then Favorites (3) and Settings (4) always.
            // GroupClickListener opens these by matching their type strings.
            if (!AppConfig.initialize(appContext).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                if (AppConfig.initialize(MainActivityNewDesign.this).settings.cmsFeatures.notificationHubEnabled) {
                    Category notificationHubCat = new Category("1", "Notification Hub", "Notification Hub", "", new ArrayList<Category>(), "");
                    categories.add(notificationHubCat);
                }

                if (AppConfig.initialize(MainActivityNewDesign.this).settings.cmsFeatures.recentlyReadEnabled) {
                    Category recentStoriesCat = new Category("5", "Recent Stories", "Recent Stories", "", new ArrayList<Category>(), "");
                    categories.add(recentStoriesCat);
                }

                if (AppConfig.initialize(MainActivityNewDesign.this).settings.cmsFeatures.weatherEnabled) {
                    Category weatherCat = new Category("6", "Weather", "Weather", "", new ArrayList<Category>(), "");
                    categories.add(weatherCat);
                }

                if (AppConfig.initialize(appContext).epaperEnabled) {
                    Category epaperCat = new Category("2", "E-Paper", "epaper", "", new ArrayList<Category>(), "");
                    categories.add(epaperCat);
                }
                Category favCat = new Category("3", "Favorites", "favorite", "", new ArrayList<Category>(), "");
                categories.add(favCat);

                Category settingsCat = new Category("4", "Settings", "settings", "", new ArrayList<Category>(), "");
                categories.add(settingsCat);
            }

            if (!AppConfig.initialize(appContext).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                leftDrawerList.setAdapter(new CategoryExpandableAdapter(appContext, categories, selectedPosition));
            }

            // An empty list can happen only in tabs mode with no header and no visible categories,
            // because drawer mode always adds Favorites and Settings.
            if (categories.size() == 0) {
                noInternetLayout.setVisibility(View.VISIBLE);
            } else {
                // The first category loads as a whole when it has no sub categories, or when the
                // submenu theme will show its sub categories as tabs. Otherwise its first sub
                // category is loaded under a combined "Parent › Child" title.
                if (categories.get(0).subCategories.size() == 0 || AppConfig.initialize(appContext).theme.menu.hasSubmenu) {
                    Category firstCategory = new Category(
                            categories.get(0).categoryId,
                            categories.get(0).name,
                            categories.get(0).type,
                            categories.get(0).icon,
                            categories.get(0).subCategories,
                            categories.get(0).description

                    );
                    if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                        firstCategory.color = "#EE6100";
                    }
                    loadCategory(firstCategory, 1, false, false);
                } else {
                    String name = categories.get(0).name + " \u203a " + categories.get(0).subCategories.get(0).name;
                    loadCategory(new Category(
                            categories.get(0).subCategories.get(0).categoryId,
                            name,
                            categories.get(0).subCategories.get(0).type,
                            categories.get(0).subCategories.get(0).icon,
                            categories.get(0).subCategories.get(0).subCategories,
                            categories.get(0).subCategories.get(0).description
                    ), 1, false, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupTabs() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/menutext.ttf"), Typeface.NORMAL);
        tabStrip.setViewPager(pager);

        // A white toolbar gets the menu colors so the tabs stay readable. Any other toolbar color
        // is reused as the tab background with white text and indicator.
        if (AppConfig.initialize(this).theme.toolbar.backgroundColor.equalsIgnoreCase("#ffffff")) {
            tabStrip.setBackgroundColor(Color.parseColor(AppConfig.initialize(appContext).theme.menu.menuColor));
            tabStrip.setTextColor(Color.parseColor(AppConfig.initialize(this).theme.menu.fontColor));
            tabStrip.setIndicatorColor(Color.parseColor(AppConfig.initialize(this).theme.menu.highlightFontColor));
        } else {
            tabStrip.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).theme.toolbar.backgroundColor));
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }

        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setBackgroundColor(Color.parseColor(accentColor));
        }

        String menuType = AppConfig.initialize(appContext).theme.menu.type;
        int size = 0;

        // The tabs menu sizes tab text from the main menu font size; drawer mode tabs, which show
        // sub categories, use the submenu font size.
        if (menuType != null && !TextUtils.isEmpty(menuType) && menuType.equalsIgnoreCase("TopTabsPagerMenu"))
            size = AppConfig.initialize(this).theme.menu.fontSize;
        else
            size = AppConfig.initialize(this).theme.menu.subMenu.fontSize;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast applies to scaledDensity before the multiplication. For example, a density of
        // 2.625 becomes 2, so a font size of 14 gives 28 pixels.
        int textSize = (int) dm.scaledDensity * size;

        tabStrip.setTextSize(textSize);

        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The tracked name is read from the pager's own list. If the index is out of
                    // range, the exception is printed and tracking is skipped.
                    Analytics.trackScreen("Category List category name = " + visibleCategories.get(position).name, MainActivityNewDesign.this);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    // Indexes categories rather than visibleCategories. In tabs mode loadCategory
                    // sets visibleCategories to categories itself, so the positions match. The
                    // menu is then rebuilt so its icons pick up the new accent color.
                    accentColor = categories.get(position).color;
                    tabStrip.setBackgroundColor(Color.parseColor(accentColor));
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called from a view in the no-internet layout, this opens saved articles.
     */
    public void onSavedArticleTapped(View view) {
        openFavorites();
    }

    public void CategoryButtonTapped(View view) {
        // The tapped view must carry a Post as its tag; its categoryId picks the target category.
        Post post = (Post) view.getTag();

        if (AppConfig.initialize(this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
            // Every matching top-level index moves the pager, so if ids repeat, the last match
            // wins.
            for (int i = 0; i < categories.size(); i++) {
                if (post.categoryId.equalsIgnoreCase(categories.get(i).categoryId)) {
                    pager.setCurrentItem(i);
                }

            }
        } else {
            // The lookup returns null when the post's category is not in the menu; the tap then
            // does nothing.
            Category cat = findCategoryById(post.categoryId);
            if (cat == null)
                return;

            loadCategory(new Category(
                    cat.categoryId,
                    cat.name,
                    cat.type,
                    cat.icon,
                    cat.subCategories,
                    cat.description

            ), 1, false, false);
        }
    }

    /**
     * Searches each top-level category and then that category's own children before moving to the
     * next one. A top-level match returns the stored category, and a child match returns the
     * child. Null is returned when nothing matches. For example, if group 0 has a child with id
     * "7", that child is found before a later top-level "7".
     */
    private Category findCategoryById(String categoryId) {
        Category searchedCategory = null;
        for (int ix = 0; ix < categories.size(); ix++) {
            if (categories.get(ix).categoryId.equalsIgnoreCase(categoryId)) {
                searchedCategory = categories.get(ix);
                break;
            }

            for (int iy = 0; iy < categories.get(ix).subCategories.size(); iy++) {
                if (categories.get(ix).subCategories.get(iy).categoryId.equalsIgnoreCase(categoryId)) {
                    return categories.get(ix).subCategories.get(iy);
                }
            }
        }

        return searchedCategory;
    }

    public void selectCategory(Category category) {
        // In tabs mode the pager is moved to the category's index. In drawer mode the given
        // category is loaded directly.
        if (AppConfig.initialize(this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
            for (int i = 0; i < categories.size(); i++) {
                if (category.categoryId.equalsIgnoreCase(categories.get(i).categoryId)) {
                    pager.setCurrentItem(i);
                }

            }
        } else {
            loadCategory(category, 1, false, false);
        }
    }

    public void refreshIfStale() {
        try {
            // Only drawer mode reloads stale content, reusing the current category and the last
            // stored page. Any exception, such as from a missing category, is swallowed.
            if (!AppConfig.initialize(this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu") && shouldRefresh()) {
                loadCategory(currentCategory, page, false, false);
            }
        } catch (Exception ex) {

        }
    }

    private boolean shouldRefresh() {
        try {
            // The window is 300000 ms, which is five minutes. A gap of exactly five minutes still
            // counts as fresh, and one millisecond more triggers a refresh.
            long millis = 300000;
            long now = System.currentTimeMillis();
            if ((now - lastLoadTime) <= millis)
                return false;
            else return true;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Chooses the pager pages for a category, resets the pager, and then updates the toolbar title
     * and logo. isRefresh keeps the single-page layout and leaves the submenu title unchanged. The
     * timestamp is taken first, so even a call with a null category resets the staleness timer.
     */
    public void loadCategory(Category category, int page, Boolean updateList, boolean isRefresh) {
        lastLoadTime = System.currentTimeMillis();
        if (!AppConfig.initialize(this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
            // In submenu mode, a fresh load shows the sub categories as tabs when there are more
            // than one. With zero or one sub category, or a null list, the category itself becomes
            // the only page and the strip is hidden.
            if (AppConfig.initialize(this).theme.menu.hasSubmenu && !isRefresh) {
                visibleCategories = new ArrayList<Category>();
                // Each swap of visibleCategories is followed by notifyDataSetChanged, because
                // ViewPager expects count changes to be announced. The adapter reset below picks
                // up the list in its final state.
                pagerAdapter.notifyDataSetChanged();

                visibleCategories = category.subCategories;
                if (visibleCategories == null) visibleCategories = new ArrayList<Category>();

                if (category.subCategories != null) {
                    if (category.subCategories.size() > 1) {
                        tabStrip.setVisibility(View.VISIBLE);
                        this.pagerAdapter.notifyDataSetChanged();
                    } else {
                        visibleCategories = new ArrayList<Category>();
                        pagerAdapter.notifyDataSetChanged();
                        visibleCategories.add(category);
                        tabStrip.setVisibility(View.GONE);
                    }
                } else {
                    visibleCategories = new ArrayList<Category>();
                    pagerAdapter.notifyDataSetChanged();
                    visibleCategories.add(category);
                    tabStrip.setVisibility(View.GONE);
                }
            } else {
                visibleCategories = new ArrayList<Category>();
                pagerAdapter.notifyDataSetChanged();
                visibleCategories.add(category);
                tabStrip.setVisibility(View.GONE);
            }
        } else {
            // In tabs mode every top-level category is a page, and the up button is turned off
            // since there is no drawer.
            visibleCategories = categories;
            pagerAdapter.notifyDataSetChanged();
            tabStrip.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        // A single page never shows the strip, even in tabs mode.
        if (visibleCategories.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        }

        // Detaching and reattaching the adapter makes the pager destroy its current pages. Through
        // destroyItem this also drops them from the fragment cache, so fresh fragments are built
        // for the new list.
        pager.setAdapter(null);
        pager.setAdapter(pagerAdapter);

        this.page = page;

        toolbarIcon.setVisibility(View.INVISIBLE);

        // The pager has already been reset, but a null category or an empty menu leaves
        // currentCategory and the title unchanged.
        if (category == null || categories.size() == 0) {
            return;
        }

        currentCategory = category;

        toolbarIcon.setVisibility(View.INVISIBLE);
        if (AppConfig.initialize(this).theme.toolbar.showLogo || AppConfig.initialize(this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
            toolbarIcon.setVisibility(View.VISIBLE);
            titleText.setText("");
            // With a logo, the header line shows the category name only for a category without sub
            // categories; otherwise the header is hidden.
            if (AppConfig.initialize(this).theme.toolbar.showLogo) {
                if (category.subCategories != null && category.subCategories.size() > 0) {
                    categoryHeaderText.setText("");
                    categoryHeaderText.setVisibility(View.GONE);
                } else {
                    categoryHeaderText.setText(category.name);
                    categoryHeaderText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            toolbarIcon.setVisibility(View.INVISIBLE);
            if (AppConfig.initialize(this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                titleText.setText(category.name);
            } else if (!isRefresh && AppConfig.initialize(this).theme.menu.hasSubmenu) {
                titleText.setText(category.name);
            } else if (!AppConfig.initialize(this).theme.menu.hasSubmenu) {
                titleText.setText(category.name);
            }
        }

        // Stored so the drawer can restore this title after it closes.
        previousTitle = titleText.getText().toString();
    }

    @Override
    public void onBackPressed() {
        try {
            // From a home category, back exits, through the exit dialog when caching is on. From
            // elsewhere it returns to home when the first category is home. With no category yet and
            // none in the menu, back exits. Any exception swallows the back press.
            if (currentCategory != null && currentCategory.type.equalsIgnoreCase("home")) {
                if (AppConfig.initialize(this).cacheEnabled) {
                    Helper.showExitDialog(this);
                } else {
                    super.onBackPressed();
                }
            } else if (categories.size() > 0) {
                if (categories.get(0).type.equalsIgnoreCase("home")) {
                    // Going back reloads a fresh copy of the home entry at page 1 instead of
                    // leaving the screen.
                    loadCategory(new Category(
                            categories.get(0).categoryId,
                            categories.get(0).name,
                            categories.get(0).type,
                            categories.get(0).icon,
                            categories.get(0).subCategories,
                            categories.get(0).description

                    ), 1, false, false);
                } else {
                    if (AppConfig.initialize(this).cacheEnabled) {
                        Helper.showExitDialog(this);
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {

        }
    }

    public void openEpaper() {
        // Only drawer mode has a drawer to close.
        if (!AppConfig.initialize(MainActivityNewDesign.this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu"))
            drawerLayout.closeDrawer(drawerContainer);

        Intent intent = new Intent(MainActivityNewDesign.this, HomeActivity.class);
        startActivity(intent);

    }

    public void openFavorites() {
        startActivity(new Intent(getBaseContext(), BookmarkedPostsActivity.class));
    }

    public void openSettings() {
        startActivity(new Intent(getBaseContext(), SettingsActivity.class));
    }

    private void showAds() {
        // Clears the ad container before filling it, so repeated calls from onResume and
        // configuration changes do not stack ad views.
        View adView = findViewById(R.id.adrelativeLayout);
        LinearLayout ad = (LinearLayout) adView.findViewById(R.id.linearLayout);
        ad.removeAllViews();
        Helper.setAd(ad, this, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // If the drawer is open, hide action items related to the content view
        boolean drawerOpen = false;
        // In drawer mode an open drawer returns early without inflating, so the toolbar shows no
        // action items until onDrawerClosed invalidates the menu.
        if (!AppConfig.initialize(MainActivityNewDesign.this).theme.menu.type.equalsIgnoreCase("TopTabsPagerMenu"))
            drawerOpen = drawerLayout.isDrawerOpen(drawerContainer);

        if (drawerOpen) {
            return true;
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main_new_design_activity, menu);

            // Each icon is an Iconify font glyph tinted with the toolbar icon color and sized for
            // the action bar.
            Drawable epaperIcon = new IconDrawable(this, Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(AppConfig.initialize(this).theme.toolbar.iconColor)).actionBarSize();
            Drawable searchIcon = new IconDrawable(this, Iconify.IconValue.fa_search).color(Color.parseColor(AppConfig.initialize(this).theme.toolbar.iconColor)).actionBarSize();
            Drawable categoryIcon = new IconDrawable(this, Iconify.IconValue.fa_hacker_news).color(Color.parseColor(AppConfig.initialize(this).theme.toolbar.iconColor)).actionBarSize();

            // Two specific packages swap the e-paper glyph for a bundled drawable. The theme-aware
            // getDrawable overload is used from Lollipop onward.
            if (getPackageName().equalsIgnoreCase("com.ibee.namasthetelangana") || getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes")) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    epaperIcon = getResources().getDrawable(R.drawable.epaper, appContext.getTheme());
                } else {
                    epaperIcon = getResources().getDrawable(R.drawable.epaper);
                }
            }

            if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                // One package recolors the e-paper and search icons with the accent color, which
                // onPageSelected updates before invalidating the menu.
                epaperIcon = new IconDrawable(this, Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(accentColor)).actionBarSize();
                searchIcon = new IconDrawable(this, Iconify.IconValue.fa_search).color(Color.parseColor(accentColor)).actionBarSize();
            }

            menu.findItem(R.id.action_epaper).setIcon(epaperIcon);
            menu.findItem(R.id.action_search).setIcon(searchIcon);

            categoryMenuItem = menu.findItem(R.id.action_category);
            categoryMenuItem.setIcon(categoryIcon);

            String categoryIconUrl = AppConfig.getInstance().theme.toolbar.categoryIcon;
            // A remote category icon is loaded unless the URL is empty or "default"; the font
            // glyph serves as both placeholder and error image.
            if (categoryIconUrl != null && !TextUtils.isEmpty(categoryIconUrl) && !categoryIconUrl.equalsIgnoreCase("default")) {
                try {
                    Picasso.with(appContext).load(categoryIconUrl).placeholder(categoryIcon).error(categoryIcon).into(menuIconTarget);
                } catch (Exception ex) {
                    //Fallback to font awesome icon:
                    categoryMenuItem.setIcon(categoryIcon);
                    ex.printStackTrace();
                }
            } else {
                //Fallback to font awesome icon:
                categoryMenuItem.setIcon(categoryIcon);
            }

            try {
                // A null flag throws on unboxing. The exception is printed and the search item
                // then stays visible.
                Boolean isAppSearchEnabled = AppConfig.initialize(this).settings.cmsFeatures.searchEnabled;
                if (!isAppSearchEnabled) {
                    menu.findItem(R.id.action_search).setVisible(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                Boolean isAuthorListEnabled = AppConfig.initialize(this).settings.cmsFeatures.authorListingEnabled;
                if (!isAuthorListEnabled) {
                    menu.findItem(R.id.action_authors).setVisible(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!AppConfig.initialize(this).theme.toolbar.showEpaper) {
                menu.findItem(R.id.action_epaper).setVisible(false);
            }

            if (!AppConfig.initialize(this).theme.toolbar.showLiveTv) {
                menu.findItem(R.id.action_live_tv).setVisible(false);
            } else {
                menu.findItem(R.id.action_live_tv).setVisible(true);
            }

            // The restart item is shown only for one package name.
            if (getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test")) {
                menu.findItem(R.id.refresh_app).setVisible(true);
            } else {
                menu.findItem(R.id.refresh_app).setVisible(false);
            }

            if (!AppConfig.initialize(this).theme.toolbar.showCategory) {
                menu.findItem(R.id.action_category).setVisible(false);
            } else {
                menu.findItem(R.id.action_category).setVisible(true);
            }

            // The weather action is always hidden here; weather is reached only through the drawer
            // entry.
            menu.findItem(R.id.action_weather).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int actionId = item.getItemId();
        if (actionId == R.id.action_settings) {
            openSettings();
        } else if (actionId == R.id.action_search) {
            openSearch();
        } else if (actionId == R.id.action_authors) {
            openAuthors();
        } else if (actionId == R.id.action_live_tv) {
            Helper.openVideoOrLink(this);
        } else if (actionId == R.id.action_epaper) {
            openEpaper();
        } else if (actionId == R.id.action_favorites) {
            openFavorites();
        } else if (actionId == R.id.refresh_app) {
            restartApp();
        } else if (actionId == R.id.action_edit_categories) {
            // Request code 1 is matched in onActivityResult against EditActivity.resultChanged.
            startActivityForResult(new Intent(this, EditActivity.class), 1);
        } else if (actionId == R.id.action_category) {
            // The toolbar's configured category opens in its own activity when it has sub
            // categories; otherwise it loads in this screen.
            Category category = AppConfig.getInstance().theme.toolbar.category;
            if (category.subCategories != null && category.subCategories.size() > 0) {
                Intent intent = new Intent(MainActivityNewDesign.this, CustomCategoryActivity.class);
                intent.putExtra("custom_cat_object", category);
                startActivity(intent);
            } else {
                loadCategory(category, 1, false, false);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void openSearch() {
        startActivity(new Intent(getBaseContext(), SearchActivity.class));
    }

    private void openAuthors() {
        startActivity(new Intent(getBaseContext(), AuthorListActivity.class));
    }

    private void restartApp() {
        // Finishes this activity first, then relaunches the package's launch activity with
        // CLEAR_TOP so the stack restarts from it.
        finish();                             // now finish the current activity
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
    }

    /**
     * Handles taps on drawer group headers. Returning false lets the list still run its default
     * expand or collapse.
     */
    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long id) {
            // Child -1 marks that a group, not a child, is selected.
            selectedPosition[0] = i;
            selectedPosition[1] = -1;

            ImageView expandIcon = (ImageView) view.findViewById(R.id.iconExpandCollapse);

            // In accordion mode without a submenu, a header whose expand icon is shown only
            // expands or collapses; no category loads.
            if (!AppConfig.initialize(appContext).theme.menu.hasSubmenu && expandIcon.isShown()) {
                // Accordion menu group with sub categories: the header only expands
            } else {
                Category category = new Category(
                        categories.get(i).categoryId,
                        categories.get(i).name,
                        categories.get(i).type,
                        categories.get(i).icon,
                        categories.get(i).subCategories,
                        categories.get(i).description

                );

                drawerLayout.closeDrawer(drawerContainer);

                page = 1;
                // Synthetic entries are matched by type and open their own screens. Every other
                // type loads as a feed category and is marked checked in the list.
                if (category.type.equalsIgnoreCase("Notification Hub")) {
                    startActivity(new Intent(MainActivityNewDesign.this, NotificationHubActivity.class));
                } else if (category.type.equalsIgnoreCase("Recent Stories")) {
                    startActivity(new Intent(MainActivityNewDesign.this, RecentReadStoryActivity.class));
                } else if (category.type.equalsIgnoreCase("epaper")) {
                    openEpaper();
                } else if (category.type.equalsIgnoreCase("favorite")) {
                    openFavorites();
                } else if (category.type.equalsIgnoreCase("settings")) {
                    openSettings();
                } else {
                    loadCategory(category, 1, false, false);
                    leftDrawerList.setItemChecked(i, true);
                }
            }

            return false;
        }
    }

    /**
     * Handles taps on sub-category rows. The selected child is loaded under a title that combines
     * its parent's name with its own.
     */
    private class ChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            Log.d("Go to action(Child)", groupPosition + "/" + childPosition);

            page = 1;

            selectedPosition[0] = groupPosition;
            selectedPosition[1] = childPosition;

            drawerLayout.closeDrawer(drawerContainer);


            // A copy is built so the title change below does not alter the stored sub category.
            Category category = new Category(
                    categories.get(groupPosition).subCategories.get(childPosition).categoryId,
                    categories.get(groupPosition).subCategories.get(childPosition).name,
                    categories.get(groupPosition).subCategories.get(childPosition).type,
                    categories.get(groupPosition).subCategories.get(childPosition).icon,
                    categories.get(groupPosition).subCategories.get(childPosition).subCategories,
                    categories.get(groupPosition).subCategories.get(childPosition).description
            );

            // For example, "Sports" and "Cricket" become "Sports › Cricket".
            category.name = categories.get(groupPosition).name + " \u203a " + category.name;
            loadCategory(category, 1, false, false);

            return false;
        }
    }

    /**
     * Feeds category fragments to the pager from visibleCategories and keeps up to three of them
     * in an LRU cache keyed by position.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * On a cache miss, LruCache calls create and stores the result. Each entry counts as one,
         * so at most three fragments are kept and the least recently used is evicted first.
         */
        private class FragmentCache extends LruCache {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Object create(Object key) {
                return createFragment((Integer) key);
            }

            protected Fragment createFragment(Integer position) {
                // Each fragment gets its own category plus the whole visible list.
                return CategoryFragment.newInstance(visibleCategories.get(position), visibleCategories);
            }
        }

        private final FragmentCache fragments = new FragmentCache(3);

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for this position, creating and caching one if it is
            // absent.
            return (Fragment) this.fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry here means a page the pager destroys is rebuilt from the current
            // list the next time it is needed.
            this.fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return visibleCategories.get(position).name.toUpperCase();
        }

        @Override
        public int getCount() {
            return visibleCategories.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 reloads read story ids from the database and passes them to the fragment
        // on the current page. Failures are swallowed.
        if (requestCode == 2) {
            if (data != null) {
                dbHelper = DbHelper.getInstance(this);
                readIds.clear();
                readIds = dbHelper.getReadIds(this);
                try {
                    ((CategoryFragment) pagerAdapter.getItem(pager.getCurrentItem())).updateReadIds(readIds);
                } catch (Exception ex) {

                }
            }
        } else if (requestCode == 1 && resultCode == EditActivity.resultChanged) {
            // After categories were edited, the pager returns to the first page and that fragment
            // refreshes with the current category.
            try {
                pager.setCurrentItem(0);
                ((CategoryFragment) pagerAdapter.getItem(pager.getCurrentItem())).refresh(false, currentCategory);
            } catch (Exception ex) {
            }
        }
    }

    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Received notification from local broadcast. Display it in a dialog.");

            // The push payload arrives as a "data" bundle extra, which PushListenerService turns
            // into the dialog's message text.
            Bundle data = intent.getBundleExtra("data");
            String message = PushListenerService.getMessageText(data);

            new AlertDialog.Builder(MainActivityNewDesign.this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only after something has loaded, so the first resume after onCreate does not
        // start a second load.
        if (visibleCategories.size() > 0 || currentCategory != null) {
            refreshIfStale();
        }
        showAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Ads are rebuilt whenever the configuration changes, since the layout may change size or
        // orientation.
        showAds();
    }

}
