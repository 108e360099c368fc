/*
 * Opens a tabbed screen for the Category passed in the intent under "custom_cat_object", with one
 * CategoryFragment page for each entry of its subCategories. onCreate sets orientation and theme
 * from AppConfig before it inflates the layout, and titles the toolbar with the category name. It
 * then links a ViewPager to a PagerSlidingTabStrip, which takes its tab count and titles from the
 * pager's adapter. The strip is coloured from the config's toolbar theme.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The header's custom category (extra "custom_cat_object"): one tab per sub-category, each page
 * that sub-category's feed, in the header's colours.
 */
public class CustomCategoryActivity extends BaseActivity {

    Category category;
    ViewPager pager;
    PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.initialize(this).syncEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (AppConfig.initialize(this).designConfig.colors.background.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_custom_category);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);

        // The intent must carry a Category under this key, because the title, the analytics name
        // and every pager call below read its fields.
        category = (Category) getIntent().getSerializableExtra("custom_cat_object");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category.name);
        Analytics.trackScreen("Category List category name = " + category.name, this);

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter has to be in place before tabStrip.setViewPager, since the strip builds its
        // tabs from the pager's adapter.
        pager.setAdapter(new SubCategoryPagerAdapter());
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(pager);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so these toolbar
        // colours must be valid, such as "#RRGGBB".
        tabStrip.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).theme.toolbar.backgroundColor));
        tabStrip.setTextColor(Color.parseColor(AppConfig.initialize(this).theme.toolbar.textColor));
        tabStrip.setIndicatorColor(Color.parseColor(AppConfig.initialize(this).theme.toolbar.textColor));
    }

    /**
     * FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves and
     * destroys the rest. getItem therefore runs again to build a new CategoryFragment whenever a
     * page is recreated.
     */
    private class SubCategoryPagerAdapter extends FragmentStatePagerAdapter {
        SubCategoryPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own sub-category, plus the whole sibling list as its categories.
            return CategoryFragment.newInstance(category.subCategories.get(position), category.subCategories);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are upper-cased, so a sub-category named "Sports" shows as "SPORTS".
            return category.subCategories.get(position).name.toUpperCase();
        }

        @Override
        public int getCount() {
            // An empty subCategories list gives a pager with no pages and a strip with no tabs.
            return category.subCategories.size();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
