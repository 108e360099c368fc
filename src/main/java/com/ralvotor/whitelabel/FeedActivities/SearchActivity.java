/*
 * Provides a search screen with a SearchView in the toolbar. Typing a non-empty query fetches
 * keyword suggestions into a list shown over the results, and picking one puts it in the search
 * box and submits it. Submitting calls searchPosts, which loads the first 20 matching posts and
 * shows them in a RecyclerView through a new MainAdapter. Both kinds of request are loaded with
 * the tag "search", and cancelAll is called with that tag before each load. The focus, query,
 * close and response callbacks switch the visibility of the suggestion container, its card and the
 * results list, and share the suggestionClicked flag.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.SearchManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.network.CachedJsonLoader;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    SearchView searchView;
    CardView searchCard;
    RecyclerView resultsRecycler;
    private MainAdapter resultsAdapter;
    /**
     * Result posts, refilled on each successful search and passed to the MainAdapter, so it is
     * also the adapter's data.
     */
    ArrayList<Post> posts = new ArrayList<Post>();
    /**
     * Suggestion titles. This same list object is given to suggestionAdapter, so it is cleared and
     * refilled in place.
     */
    private ArrayList<String> suggestions = new ArrayList<>();
    TextView noResultsView;
    ProgressBar progressBar;
    RelativeLayout suggestionContainer;
    ListView suggestionList;
    SearchResultAdapter suggestionAdapter;
    /**
     * Set when a suggestion row is clicked and cleared by the next onQueryTextChange or submit, so
     * the text change caused by that click does not fetch suggestions.
     */
    boolean suggestionClicked = false;
    MenuItem searchMenuItem;
    Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation follows the device only when sync is enabled; a white configured background
        // selects the light theme, any other the dark one.
        if (AppConfig.initialize(this).syncEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (AppConfig.initialize(this).designConfig.colors.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }

        setContentView(R.layout.activity_search);
        // Slides in from the right while the previous screen fades; onBackPressed plays the
        // reverse.
        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);
        getSupportActionBar().setTitle("Searched Results");
        // The plain title is replaced by a copy that colors every character with the configured
        // title color; parseColor throws if that color string is malformed.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(this).designConfig.colors.titleColor)), 0, text
                .length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        context = this;
        searchCard = (CardView) findViewById(R.id.searchCard);
        suggestionList = (ListView) findViewById(R.id.searchSuggestion);
        suggestionContainer = (RelativeLayout) findViewById(R.id.rl_searchSuggetion);
        // Tapping outside the suggestion list dismisses it, shows the results again and collapses
        // the search view.
        suggestionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionContainer.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                searchView.onActionViewCollapsed();
            }
        });
        noResultsView = (TextView) findViewById(R.id.noArticleFound);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Tracking errors are swallowed so they cannot stop setup.
        try {
            Analytics.trackScreen("SearchScreen", this);
        } catch (Exception e) {

        }
        resultsRecycler = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The no-results message stays hidden until a search returns nothing or fails.
        noResultsView.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private String buildSearchUrl(String query) {
        // The query is encoded as one path segment (a space becomes %20).
        query = Uri.encode(query);
        // Example: "red car" gives …/keyword/red%20car/page/1/record/20, with /content/html
        // appended when bodyHtml is set; only the first page of 20 results is requested.
        if (AppConfig.initialize(this).designConfig.storyDetail.bodyHtml) {
            return AppConfig.searchUrl + AppConfig.getInstance().feedKey + "/keyword/" + query + "/page/1/record/20/content/html";

        }
        return AppConfig.searchUrl + AppConfig.getInstance().feedKey + "/keyword/" + query + "/page/1/record/20";

    }

    private String buildSuggestUrl(String query) {
        query = Uri.encode(query);
        // Uses the same encoding as buildSearchUrl, but the path has no page or record limit.
        return AppConfig.suggestKeywordUrl + AppConfig.getInstance().feedKey + "/keyword/" + query;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Links the SearchView to this activity's searchable configuration from the system
        // SearchManager.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));


        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("Search News");
        // Gaining focus shows the container as a tappable overlay but keeps the list and card
        // hidden until suggestions arrive; losing focus hides the whole container.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    suggestionContainer.setVisibility(View.GONE);
                else {
                    suggestionContainer.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }
            }
        });

        suggestionAdapter = new SearchResultAdapter(this, R.layout.search_result, suggestions);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion text is read from the row view's tag. The flag is set before
                // setQuery, because setQuery with submit true first triggers onQueryTextChange,
                // which must not fetch suggestions, and then onQueryTextSubmit.
                String suggestion = (String) view.getTag();
                suggestionClicked = true;
                searchView.setQuery(suggestion, true);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                suggestionContainer.setVisibility(View.GONE);
                // Returning false lets the SearchView carry out its normal close handling after
                // the container is hidden.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Starts the search, then hides the suggestions and clears the flag; returning
                // false leaves the SearchView's own submit handling in place.
                searchPosts(query);
                suggestionContainer.setVisibility(View.GONE);
                suggestionClicked = false;
                searchCard.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Consumes the flag set by a suggestion click so that a clicked suggestion does
                // not start a new suggestion fetch. An empty query hides the suggestions instead
                // of fetching them, and shows the results again.
                if (suggestionClicked) {
                    suggestionClicked = false;
                } else {
                    if (newText.equalsIgnoreCase("")) {
                        suggestionContainer.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);
                        resultsRecycler.setVisibility(View.VISIBLE);
                    } else {
                        fetchSuggestions(newText);
                    }
                }
                return false;
            }
        });

        // Expands the search field as soon as the menu is created so typing can start at once.
        searchView.setIconified(false);
        return true;
    }

    /**
     * Fetches suggestions for the current text. cancelAll("search") runs first, using the same tag
     * as the load below and as searchPosts.
     */
    private void fetchSuggestions(String query) {

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.cancelAll("search");
        new CachedJsonLoader(this) {
            @Override
            protected void initialize() {

            }

            @Override
            protected void onSuccess(JSONObject response, String url) {
                try {
                    // The results list is hidden while suggestions show. It is shown again when
                    // the suggestion request fails or its JSON cannot be read, and when the
                    // suggestions are dismissed or the query is cleared.
                    resultsRecycler.setVisibility(View.GONE);
                    // Expects {"data": [{"post_title": ...}, ...]}; a missing key throws and is
                    // handled in the catch below.
                    JSONArray posts = response.getJSONArray("data");
                    suggestions.clear();
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject postData = posts.getJSONObject(i);
                        suggestions.add(postData.getString("post_title"));
                    }
                    suggestionContainer.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.VISIBLE);
                    searchCard.setVisibility(View.VISIBLE);
                    if (suggestions != null) {
                        // An empty suggestion set hides the overlay instead of showing an empty
                        // card.
                        if (suggestions.size() == 0) {
                            suggestionContainer.setVisibility(View.GONE);
                            searchCard.setVisibility(View.GONE);
                        }

                        if (suggestionAdapter != null) {
                            suggestionAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    resultsRecycler.setVisibility(View.VISIBLE);
                    suggestionContainer.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(VolleyError error, String url) {
                // On a failed request the overlay is dropped and the earlier results are shown
                // again.
                suggestionContainer.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                searchCard.setVisibility(View.GONE);
            }
        }.load(buildSuggestUrl(query), true, "search");

    }

    /**
     * Earlier results are cleared first and the adapter is notified, so old posts do not show
     * while the spinner runs. resultsAdapter is set whenever posts is non-empty, because both are
     * filled in the same success path.
     */
    private void searchPosts(String query) {
        if (posts.size() > 0) {
            posts.clear();
            resultsAdapter.notifyDataSetChanged();
        }
        noResultsView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        resultsRecycler.setVisibility(View.VISIBLE);
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.cancelAll("search");
        new CachedJsonLoader(this) {
            @Override
            protected void initialize() {

            }

            @Override
            protected void onSuccess(JSONObject response, String url) {
                // The spinner is hidden on every outcome: here before parsing, and in onError.
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    // Retrieve the posts in the "posts" array
                    JSONObject singleObject = response.getJSONObject("data");
                    // Expected shape is {"data": {"posts": [...]}}. This local posts array hides
                    // the field, so the field is reached as SearchActivity.this.posts below.
                    JSONArray posts = singleObject.getJSONArray("posts");
                    // An empty array shows the message and leaves the list empty, because
                    // searchPosts already cleared it.
                    if (posts.length() == 0) {
                        noResultsView.setVisibility(View.VISIBLE);
                    } else {
                        noResultsView.setVisibility(View.GONE);
                        SearchActivity.this.posts.clear();
                        for (int i = 0; i < posts.length(); i++) {
                            JSONObject postObject = posts.getJSONObject(i);
                            Post post = new Post(SearchActivity.this, postObject);
                            SearchActivity.this.posts.add(post);
                        }
                        //Default Tab post adapter creation
                        Category category = new Category();
                        // MainAdapter takes a list of post lists with a matching list of
                        // categories; a single category of type "news" pairs with the single list
                        // of results.
                        category.type = "news";
                        ArrayList<Category> defaultCategories = new ArrayList<Category>();
                        defaultCategories.add(category);

                        ArrayList<ArrayList<Post>> postLists = new ArrayList<ArrayList<Post>>();
                        postLists.add(SearchActivity.this.posts);
                        // A new adapter is built for each search, and its view-all and load-more
                        // hooks do nothing here.
                        resultsAdapter = new MainAdapter(postLists, false, defaultCategories, SearchActivity.this) {
                            @Override
                            public void setOnViewAllClick(Category category) {

                            }

                            @Override
                            public void setIsLoadingMore(boolean isLoadingMore) {

                            }
                        };
                        resultsRecycler.setAdapter(resultsAdapter);
                    }
                } catch (Exception ex) {
                    // A response of another shape, or a post that fails to build, shows the
                    // no-results message.
                    noResultsView.setVisibility(View.VISIBLE);
                    ex.printStackTrace();
                }

            }

            @Override
            protected void onError(VolleyError error, String url) {
                progressBar.setVisibility(View.INVISIBLE);
                noResultsView.setVisibility(View.VISIBLE);
            }
        }.load(buildSearchUrl(query), true, "search");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The up arrow goes through onBackPressed so the exit transition runs there too.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide-out to the right replaces the default exit
        // transition, reversing the entry transition set in onCreate.
        overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_out_to_right);
    }
}
