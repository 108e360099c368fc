/*
 * Lists recently read stories with PostAdapter on the author-posts layout and shows a no-data view
 * when there are none. onCreate sets the orientation and theme, builds the toolbar and creates the
 * adapter once over the stories list with a news-type category. onResume refills the adapter from
 * DbHelper each time the screen comes back, so the list follows whatever was read in between.
 */
package com.ralvotor.whitelabel.audio;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.FeedActivities.PostAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.DbHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The stories read recently, the last one read first. The list is read again on every return, so
 * a story opened from here moves to the top.
 */
public class RecentReadStoryActivity extends BaseActivity {

    RecyclerView recyclerView;
    PostAdapter adapter;
    ArrayList<Post> stories = new ArrayList<>();
    RelativeLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation follows the config: with syncEnabled the user may rotate freely, otherwise the
        // screen stays in portrait.
        if (AppConfig.initialize(this).syncEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The theme is chosen before setContentView so that inflated views pick it up. Only a
        // background of exactly #FFFFFF, in any letter case, gives the light theme; any other
        // value gives the dark one.
        if (AppConfig.initialize(this).designConfig.colors.background.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.author_posts_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Recent Stories");
        Analytics.trackScreen("Recent Stories", this);

        noDataLayout = (RelativeLayout) findViewById(R.id.RL_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter needs a category; this one carries only the type "news".
        Category category = new Category();
        category.type = "news";
        adapter = new PostAdapter(stories, this, category);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addPosts(DbHelper.getInstance(this).getRecentReads(this));
        // Checks stories, the list given to the adapter, after the refill; with no recent reads
        // the no-data layout is shown, otherwise it is hidden.
        noDataLayout.setVisibility(stories.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
