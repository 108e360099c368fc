package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.helper.DbHelper;

import java.util.ArrayList;

/**
 * One category's feed page of the home pager, with read posts dimmed. The home category shows the
 * sections of the config's home design, each with its own feed; any other category lists its
 * posts, page 1 first (served from the cache while it is fresh), and loads the next page when
 * scrolling nears the end, until a page brings nothing.
 */
public class CategoryFragment extends Fragment {
    private Category category;
    private ArrayList<Category> categories;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RelativeLayout progressLayout, noDataLayout;
    PostAdapter adapter;
    MainAdapter homeAdapter;
    ArrayList<Post> stories = new ArrayList<Post>();
    ArrayList<Category> sections = new ArrayList<Category>();
    ArrayList<ArrayList<Post>> sectionPosts = new ArrayList<ArrayList<Post>>();
    private final ArrayList<String> readIds = new ArrayList<String>();
    int currentPage = 1;
    private boolean loading = false;
    private boolean lastPage = false;

    /**
     * category must not be null: onCreateView reads its type.
     */
    public static CategoryFragment newInstance(Category category, ArrayList<Category> categories) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.category = category;
        fragment.categories = categories;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.itemsRecyclerView);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.RL_no_data);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        readIds.clear();
        // Read ids are reloaded each time the view is built.
        readIds.addAll(DbHelper.getInstance(getActivity()).getReadIds(getActivity()));

        if ("home".equalsIgnoreCase(category.type)) {
            HomeConfig home = AppConfig.initialize(getActivity()).designConfig.header;
            // A missing header or section list gives no sections, so the home page stays empty.
            sections = home != null && home.categories != null ? home.categories : new ArrayList<Category>();
            sectionPosts.clear();
            // One empty list per section, so loadSections can replace each one by position.
            for (int i = 0; i < sections.size(); i++) {
                sectionPosts.add(new ArrayList<Post>());
            }
            homeAdapter = new MainAdapter(sectionPosts, true, sections, getActivity()) {
                @Override
                public void setOnViewAllClick(Category section) {
                    // An e-paper section opens the e-paper; a feed section opens its category.
                    if ("epaper".equalsIgnoreCase(section.key)) {
                        ((MainActivityNewDesign) getActivity()).openEpaper();
                    } else if (!"-1".equals(section.categoryId)) {
                        ((MainActivityNewDesign) getActivity()).selectCategory(section);
                    }
                }

                @Override
                public void setIsLoadingMore(boolean isLoadingMore) {
                    // Each home section shows its first page only.
                }
            };
            homeAdapter.setReadIds(readIds);
            recyclerView.setAdapter(homeAdapter);
        } else {
            adapter = new PostAdapter(stories, getActivity(), category);
            adapter.setReadIds(readIds);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: 20 items, 5 on screen, first visible 14: 15 <= 15, so page
                    // currentPage+1 is asked for.
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The next page is asked for when no more than first-visible+1 cards are left
                    // unseen, one page at a time.
                    if (!loading && !lastPage && totalItemCount > 0
                            && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 1)) {
                        // loading blocks more requests until this one answers.
                        loadPosts(currentPage + 1);
                    }
                }
            });
        }
        // Loading starts only once an adapter is attached.
        refresh(true, category);
        return view;
    }

    /**
     * Marks the given posts as read and redraws the cards.
     */
    public void updateReadIds(ArrayList<String> readIds) {
        this.readIds.clear();
        this.readIds.addAll(readIds);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the page again from its first page (the cache while it is fresh).
     */
    public void refresh(boolean showProgress, Category category) {
        this.category = category;
        if (recyclerView == null) {
            // Not shown yet: onCreateView loads it.
            return;
        }
        // The spinner shows only when nothing is on screen yet.
        if (showProgress && stories.isEmpty()) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        if (homeAdapter != null) {
            loadSections();
        } else {
            // A refresh lets paging resume after a page came back empty.
            lastPage = false;
            loadPosts(1);
        }
    }

    private void loadSections() {
        // One request for all sections; each answer's position is taken as the section index.
        DataManager.getInstance(getActivity()).getStoryForHome(true, 1, sections, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<ArrayList<Post>> newsData, int position, boolean isRecordCached) {
                progressLayout.setVisibility(View.GONE);
                // Needs sectionPosts to already have an entry at that position.
                sectionPosts.set(position, newsData.get(0));
                homeAdapter.notifyItemChanged(position);
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                progressLayout.setVisibility(View.GONE);
            }
        }, null);
    }

    private void loadPosts(final int page) {
        // Set before the request so scrolling does not ask for the same page again. On error,
        // currentPage is moved back.
        loading = true;
        currentPage = page;
        // Paused for the request and resumed on both the response and the error.
        adapter.pause();
        ArrayList<Category> feed = new ArrayList<Category>();
        feed.add(category);
        DataManager.getInstance(getActivity()).getStoryForHome(true, page, feed, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<ArrayList<Post>> newsData, int position, boolean isRecordCached) {
                progressLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                adapter.resume();
                // Page 1 (cached, then fresh) replaces the list; later pages add to it.
                if (page == 1) {
                    // Page 1 may answer twice (cache, then network), so clearing keeps it from
                    // doubling.
                    adapter.clear();
                }
                adapter.addPosts(newsData.get(0));
                loading = false;
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                progressLayout.setVisibility(View.GONE);
                adapter.resume();
                if (page > 1) {
                    // An empty (or unreachable) page ends the paging until the next refresh.
                    lastPage = true;
                    currentPage = page - 1;
                } else if (stories.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                loading = false;
            }
        }, null);
    }
}
