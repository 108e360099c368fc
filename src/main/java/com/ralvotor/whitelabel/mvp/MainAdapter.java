package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.PostAdapter;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselPostsLayout;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionDesignConfig;

import java.util.ArrayList;

/**
 * The feed list, one list of posts per category. It keeps the caller's lists. On home each
 * category is a section: a header with the name and "View All", then its posts as a carousel when
 * the section's design type is "carousel", else as a horizontal strip of cards; a section without
 * a feed (category id "-1": e-paper, live TV, weather) is a header alone. Otherwise the first list
 * is shown as post cards, and binding its last card asks the subclass for more.
 */
public abstract class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This must differ from every view type PostAdapter returns, because onCreateViewHolder hands
     * any other type to PostAdapter.
     */
    private static final int SECTION = 2;

    /**
     * One home section row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView viewAll;
        View scroll;
        HorizontalScrollPostsLayout horizontalPosts;
        SectionCarouselPostsLayout carouselPosts;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.sectionTitle);
            viewAll = (TextView) itemView.findViewById(R.id.viewAll);
            scroll = itemView.findViewById(R.id.sectionScroll);
            horizontalPosts = (HorizontalScrollPostsLayout) itemView.findViewById(R.id.horizontalPosts);
            carouselPosts = (SectionCarouselPostsLayout) itemView.findViewById(R.id.carouselPosts);
        }
    }

    private ArrayList<ArrayList<Post>> postLists;
    private boolean isHome;
    private ArrayList<Category> categories;
    private Activity activity;
    private PostAdapter postAdapter;
    private ArrayList<String> readIds = new ArrayList<String>();

    public MainAdapter(ArrayList<ArrayList<Post>> postLists, boolean isHome, ArrayList<Category> categories, Activity activity) {
        this.postLists = postLists;
        this.isHome = isHome;
        this.categories = categories;
        this.activity = activity;
        // Outside home, at least one list and one category are required, and only the first of
        // each is used.
        if (!isHome) {
            postAdapter = new PostAdapter(postLists.get(0), activity, categories.get(0));
        }
    }

    /**
     * Called with a section's category when its "View All" is tapped.
     */
    public abstract void setOnViewAllClick(Category category);

    /**
     * Called with true when the last post card is shown, so the next page can be loaded.
     */
    public abstract void setIsLoadingMore(boolean isLoadingMore);

    /**
     * The ids of the posts already read, kept by reference.
     */
    public void setReadIds(ArrayList<String> readIds) {
        // The list is shared, so ids the caller adds later show at the next bind.
        this.readIds = readIds;
        if (postAdapter != null) {
            postAdapter.setReadIds(readIds);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // On home every row is a section; otherwise PostAdapter decides the type.
        return isHome ? SECTION : postAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != SECTION) {
            return postAdapter.onCreateViewHolder(parent, viewType);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any other holder is a post card. The last card calls setIsLoadingMore(true) each time it
        // is bound, so the subclass must accept repeated calls.
        if (!(holder instanceof ViewHolder)) {
            postAdapter.onBindViewHolder((PostAdapter.PostViewHolder) holder, position);
            if (position == getItemCount() - 1) {
                setIsLoadingMore(true);
            }
            return;
        }
        ViewHolder section = (ViewHolder) holder;
        // On home a position indexes categories and postLists alike, so both lists need the same
        // length and order.
        final Category category = categories.get(position);
        section.title.setText(category.name);
        section.viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnViewAllClick(category);
            }
        });

        SectionDesignConfig design = sectionDesign(category);
        // Without a header design the layout's colours stay. Header colours must be strings
        // Color.parseColor accepts, e.g. "#1A2B3C".
        if (design.header != null) {
            section.title.setTextColor(Color.parseColor(design.header.fontColor));
            section.title.setTextSize(design.header.titleFontSize);
            section.itemView.setBackgroundColor(Color.parseColor(design.header.backgroundColor));
        }
        // The button uses the config's view-all title when it is set, else the view_all string.
        String viewAllText = design.header != null && design.header.viewAll != null && !TextUtils.isEmpty(design.header.viewAll.title)
                ? design.header.viewAll.title : activity.getString(R.string.view_all);
        section.viewAll.setText(viewAllText);
        if (design.header != null && design.header.viewAll != null && design.header.viewAll.textColor != null) {
            section.viewAll.setTextColor(Color.parseColor(design.header.viewAll.textColor));
        }

        // Rows are recycled, so every branch sets the visibility of both post views.
        if ("-1".equals(category.categoryId)) {
            section.scroll.setVisibility(View.GONE);
            section.carouselPosts.setVisibility(View.GONE);
        } else if ("carousel".equalsIgnoreCase(design.type)) {
            section.scroll.setVisibility(View.GONE);
            section.carouselPosts.setVisibility(View.VISIBLE);
            section.carouselPosts.setAllReadIds(readIds);
            section.carouselPosts.setPosts(postLists.get(position), design, activity);
        } else {
            section.carouselPosts.setVisibility(View.GONE);
            section.scroll.setVisibility(View.VISIBLE);
            section.horizontalPosts.setAllReadIds(readIds);
            section.horizontalPosts.populate(postLists.get(position), design, activity);
        }
    }

    /**
     * The design the home config gives the section of this category, else the news design.
     */
    private SectionDesignConfig sectionDesign(Category category) {
        // The theme must have parsed, because designConfig is read without a null check; its
        // "header" field holds the home config.
        HomeConfig home = AppConfig.initialize(activity).designConfig.header;
        if (home != null && home.sectionConfigs != null) {
            for (SectionConfig section : home.sectionConfigs) {
                // The first matching section wins. Sections without an otherCardDesign are skipped
                // and fall back to the news design.
                if (section.category != null && section.designConfig != null && section.designConfig.otherCardDesign != null
                        && category.categoryId != null && category.categoryId.equals(section.category.categoryId)) {
                    return section.designConfig;
                }
            }
        }
        return AppConfig.initialize(activity).designConfig.news;
    }

    @Override
    public int getItemCount() {
        if (isHome) {
            return categories.size();
        }
        // Outside home the row count is the size of the first list, or zero when there are no
        // lists.
        return postLists.isEmpty() ? 0 : postLists.get(0).size();
    }
}
