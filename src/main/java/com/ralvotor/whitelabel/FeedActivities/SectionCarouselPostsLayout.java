/*
 * Hosts a horizontal carousel of post cards. setPosts stores the section's card style and posts,
 * then either builds a ViewPager backed by a StoryCarouselAdapter with a row of page dots, or
 * shows a "No posts found." message. A Handler runs AutoScrollTask every six seconds to move to
 * the next page, wrapping to the first. The timer is cleared on detach and restarted on attach
 * once a pager exists. Read post ids are passed to the adapter whether they are set before or
 * after the pager is built.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.CardStyle;
import com.ralvotor.whitelabel.entity.designConfigs.SectionDesignConfig;

import java.util.ArrayList;

public class SectionCarouselPostsLayout extends LinearLayout {
    ViewPager viewPager;
    CardStyle cardStyle;
    ArrayList<Post> posts = new ArrayList<>();
    /**
     * Created with the looper of the thread that builds the view, so the scroll tasks run on that
     * thread.
     */
    Handler handler = new Handler();
    StoryCarouselAdapter adapter;
    LinearLayout navigationLayout;
    Activity activity;
    private ArrayList<String> allReadIds = new ArrayList<>();
    public Context context;

    public SectionCarouselPostsLayout(Context c) {
        super(c);
        context = c;
    }

    public SectionCarouselPostsLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
    }

    /**
     * The spinner is added without clearing. setPosts calls showPosts or showEmpty straight after,
     * and their clearViews removes it in the same call.
     */
    public void showLoading() {
        RelativeLayout pLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The holder is as wide as the screen in pixels.
        ViewGroup.LayoutParams pLP = new ViewGroup.LayoutParams(displayMetrics.widthPixels, LayoutParams.MATCH_PARENT);
        pLayout.setLayoutParams(pLP);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(layoutParams);
        pLayout.addView(progressBar);
        addView(pLayout);
    }

    public void showEmpty() {
        clearViews();
        RelativeLayout pLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams pLP = new ViewGroup.LayoutParams(displayMetrics.widthPixels, LayoutParams.MATCH_PARENT);
        pLayout.setLayoutParams(pLP);
        TextView txt = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        txt.setGravity(Gravity.CENTER);
        txt.setText("No posts found.");
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        txt.setLayoutParams(layoutParams);
        pLayout.addView(txt);
        addView(pLayout);
    }

    public void clearViews() {
        removeAllViews();
    }

    public void setAllReadIds(ArrayList<String> allReadIds) {
        // The adapter only stores this list, so the new ids affect pages when they are next built,
        // not pages already on screen.
        this.allReadIds = allReadIds;
        if (adapter != null)
            adapter.setReadIds(this.allReadIds);
    }

    public void setPosts(ArrayList<Post> posts, SectionDesignConfig designConfig, Activity act) {
        activity = act;
        showLoading();
        // designConfig and its otherCardDesign must be non-null, because showPosts reads
        // imageHeight from the card style.
        this.cardStyle = designConfig.otherCardDesign;
        this.posts = posts;
        if (this.posts.size() > 0)
            showPosts();
        else
            showEmpty();
    }

    // Advances the carousel every six seconds, wrapping back to the first page.
    public class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            // For example, with 3 posts, page 2 wraps to 0. showPosts is only reached with at
            // least one post, so the count is never 0 here.
            if (viewPager.getCurrentItem() == posts.size() - 1) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Each run schedules the next, forming one chain that removeCallbacksAndMessages(null)
            // cancels as a whole.
            handler.postDelayed(new AutoScrollTask(), 6000);
        }
    }

    // The auto-scroll runs only while the view is in a window: it stops when the view is detached
    // and starts again when a view that shows posts is attached again.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a re-attach from starting a second chain alongside one that is
        // still queued.
        if (viewPager != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new AutoScrollTask(), 6000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void showPosts() {
        clearViews();
        // Only the first build starts the chain; later rebuilds reuse the chain already queued
        // instead of adding another.
        if (viewPager == null) {
            AutoScrollTask autoScrollTask = new AutoScrollTask();
            handler.postDelayed(autoScrollTask, 6000);
        }

        // The layout is inflated with this view as parent only for its layout params and is
        // attached by the addView at the end.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.theme4_top_story_crousal_layout, this, false);

        viewPager = (ViewPager) view.findViewById(R.id.topStoryPager);
        adapter = new StoryCarouselAdapter(context, posts, SectionCarouselPostsLayout.this, cardStyle);
        adapter.activity = activity;
        adapter.setReadIds(allReadIds);
        viewPager.setAdapter(adapter);

        // The float is truncated and negatives become 0: 250.7 gives 250 pixels, and -1 gives 0.
        int height = (int) cardStyle.imageHeight > 0 ? (int) cardStyle.imageHeight : 0;
        viewPager.getLayoutParams().height = height;
        navigationLayout = (LinearLayout) view.findViewById(R.id.ll_slider_icons);
        // One dot is added per post, so dot indexes line up with page positions for
        // onPageSelected.
        setNavigation(posts.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The dot at the selected index gets the selected drawable and every other dot
                    // is reset to unselected.
                    for (int i = 0; i < posts.size(); i++) {
                        ImageView dot = (ImageView) navigationLayout.getChildAt(i);
                        if (i == position) {
                            dot.setImageResource(R.drawable.dot_selected);
                        } else {
                            dot.setImageResource(R.drawable.dot_unselected);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);

        addView(view);
    }

    private void setNavigation(int size) {
        // All dots share this one params object: 15 by 15 pixels with a 5 pixel right margin.
        LayoutParams iconParams = new LayoutParams(15, 15);
        iconParams.setMargins(0, 0, 5, 0);
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(context);
            if (i == 0) {
                dot.setImageResource(R.drawable.dot_selected);
            } else {
                dot.setImageResource(R.drawable.dot_unselected);
            }

            dot.setLayoutParams(iconParams);
            navigationLayout.addView(dot);
        }
    }
}
