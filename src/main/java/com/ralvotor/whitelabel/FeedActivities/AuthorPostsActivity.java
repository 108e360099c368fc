/*
 * Lists one author's posts page by page with endless scrolling and opens each post according to
 * its content type. onCreate reads the Author from the "author" extra; initRecyclerView then
 * builds the adapter over the shared stories list and a scroll listener, and loadPosts(1) fetches
 * the first page. The scroll listener and loadPosts coordinate through currentPage, loading,
 * paused and previousTotal. A scroll near the end raises the page and sets loading and paused; the
 * response or error clears paused and adds posts, and loading clears once the item count grows. A
 * tap opens a photo gallery, a standalone video player, or StoryDetailActivity with the whole list
 * and the tapped position.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Author;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.CachedJsonLoader;
import com.ralvotor.whitelabel.other.network.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorPostsActivity extends BaseActivity {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    PostAdapter adapter;
    Context context;
    ArrayList<Post> stories = new ArrayList<>();
    int currentPage = 1;
    RelativeLayout progressLayout, noDataLayout;
    /**
     * These scroll measurements are refreshed on every scroll event, just before they are
     * compared.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * This holds the item count recorded when loading last cleared; loading stays set until the
     * adapter holds more items than this.
     */
    private int previousTotal = 0;
    private boolean loading = false;
    /**
     * This is set from a page request until its response or error arrives, and blocks any further
     * page request in between.
     */
    private boolean paused = false;
    private int visibleThreshold = 5;

    Author author;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        context = this;
        setContentView(R.layout.author_posts_activity);
        noDataLayout = (RelativeLayout) findViewById(R.id.RL_no_data);
        noDataLayout.setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarColor(this);

        author = getIntent().getParcelableExtra("author");
        try {
            Analytics.trackScreen("Author_Stories/"+author.name, this);
        }catch (Exception e){
            e.printStackTrace();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(author.name);

        initRecyclerView();
        loadPosts(1);
    }

    private void initRecyclerView() {
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Resetting the page here keeps the first load and the scroll listener counting from page
        // 1.
        currentPage = 1;

        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets a Category whose only field set is type "news".
        Category category = new Category();
        category.type = "news";
        adapter = new PostAdapter(stories, this, category);

        adapter.setOnPostClickListener(new PostAdapter.PostClickListener() {

            @Override
            public void onItemClick(View v, int pos) {
                ((PostAdapter.PostViewHolder) v.getTag()).setReadState(context, false, "#000000");
                // Content types are compared ignoring case: "photos" and "videos" get their own
                // viewers, and every other type opens the story detail screen.
                if (stories.get(pos).contentType.equalsIgnoreCase("photos")) {
                    // A photo post with an empty gallery shows a toast instead of opening the
                    // gallery.
                    if(stories.get(pos).gallery.size() > 0) {
                        Intent intent = new Intent(context, PhotoGalleryActivity.class);
                        intent.putExtra("post", stories.get(pos));
                        intent.putExtra("title", stories.get(pos).title);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplication(), "No gallery photos to show", Toast.LENGTH_SHORT).show();
                    }
                } else if(stories.get(pos).contentType.equalsIgnoreCase("videos")){

                    String url = stories.get(pos).youtubeUrl;
                    // the video id is the 11 characters after "?v="
                    int uidLoc = url.indexOf("?v=")+3;
                    // If "?v=" starts at index 20, uidLoc is 23 and the id is taken from
                    // characters 23 through 33.
                    String videoID = url.substring(uidLoc, uidLoc + 11);

                    // The video starts at 0 ms with autoplay on and lightbox mode off, so it opens
                    // in the full-screen standalone player.
                    Intent intent = com.google.android.youtube.player.YouTubeStandalonePlayer.createVideoIntent(AuthorPostsActivity.this, "YOUR_YOUTUBE_API_KEY", videoID, 0, true, false);
                    startActivity(intent);

                }
                else {
                    openStory(pos);
                }
            }
        });

        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // For the first page-2 request previousTotal is still 0, so with 10 items loaded
                // the next scroll event already clears loading; until the response arrives, paused
                // is what holds back further requests.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // A request fires when the items not on screen number no more than the first
                // visible position plus one; with 20 items, 5 visible and the first visible at 14,
                // 15 <= 15 triggers page 2.
                if (!paused && !loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + 1)) {
                    loading = true;
                    paused = true;
                    currentPage = currentPage + 1;
                    // pauseLoading sets paused and pauses the adapter, and loadPosts then uses the
                    // raised page number.
                    pauseLoading();
                    loadPosts(currentPage);
                }
            }
        });
    }

    private void loadPosts(int pageNum) {

        currentPage = pageNum;
        // Only the first page shows the full-screen progress layout; later pages load behind the
        // existing list.
        if (pageNum == 1) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        // Only spaces in the assembled URL are encoded afterwards, so an author name "A B" becomes
        // "A%20B"; other characters pass through unchanged.
        String url = AppConfig.authorPostsUrl + AppConfig.initialize(this).feedKey + "/author/"
                + author.name + "/page/" + String.valueOf(currentPage);

        // Pending requests under the "authorposts" tag are cancelled before this load is issued
        // with that same tag.
        RequestManager.getInstance(this).cancelAll("authorposts");
        url = url.replace(" ", "%20");
        CachedJsonLoader loader = new CachedJsonLoader(this) {
            @Override
            protected void initialize() {
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String source) {
                progressLayout.setVisibility(View.GONE);
                // Every success callback resumes loading, including ones with a false status or a
                // parse failure, so scrolling can request again.
                resumeLoading();
                if (jsonObject != null) {
                    try {
                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            // Page 1 clears the adapter so a reload replaces the list, while later
                            // pages append through addPosts.
                            if (currentPage == 1) {
                                adapter.clear();
                            }
                            ArrayList<Post> temp = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                Post post = new Post(context, object);
                                temp.add(post);
                            }
                            adapter.addPosts(temp);
                        } else {
                            // The empty layout shows only when no posts are listed at all; a
                            // failed later page leaves the posts already shown in place.
                            if (stories.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        if (stories.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (stories.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // For a null response the page number is rolled back and loading cleared, so the
                    // next scroll requests the same page again.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                    }
                    loading = false;
                }
            }

            @Override
            protected void onError(VolleyError error, String source) {
                // An error resumes loading and hides the progress layout, but it leaves
                // currentPage and loading unchanged.
                resumeLoading();
                progressLayout.setVisibility(View.GONE);
                if (stories.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        loader.load(url, true, "authorposts");


    }

    private void pauseLoading() {
        paused = true;
        // The adapter is null-checked because these helpers only touch the flag when it hasn't
        // been built yet.
        if (adapter != null)
            adapter.pause();
    }

    private void resumeLoading() {
        paused = false;
        if (adapter != null)
            adapter.resume();
    }


    public void openStory(int pos) {
        Intent intent = new Intent(getBaseContext(), StoryDetailActivity.class);
        // The detail screen receives the whole list through a static field, while the position
        // travels as a String extra.
        StoryDetailActivity.stories = stories;
        intent.putExtra("position", String.valueOf(pos));
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void backButtonTapped(View view) {
        super.onBackPressed();
    }

    /**
     * No menu is inflated, so the up arrow is the only action bar item that acts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /*
     * On selecting action bar icons
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Navigate to parent activity
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
