/*
 * Shows posts one per page in a ViewPager whose StoryPagerAdapter builds each page fresh through
 * bindStory. The list comes from the static stories field, copied at creation, or on the
 * notification path from home-feed pages fetched one by one through DataManager until the wanted
 * post turns up. Each page change goes through showStory, which marks a story read once per new
 * position and refreshes the options menu, whose bookmark, share and comments actions all act on
 * currentStory. Media buttons send audio, videos and galleries to their own screens, and playVideo
 * is shared with PostAdapter.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.ArticleDesignConfig;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.other.helper.DbHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages through the stories handed over in {@link #stories}, starting at the "position" extra.
 * Opened from a notification ("notification", "postId", "alertMessage"), it finds the post in the
 * latest home feed. Each story shown is marked read; the result tells the list to dim it.
 */
public class StoryDetailActivity extends BaseActivity {
    /**
     * Written by the opener just before this screen starts; it is public and shared, so only the
     * copy taken in onCreate is used afterwards.
     */
    public static ArrayList<Post> stories = new ArrayList<Post>();

    ArrayList<Post> posts;
    ViewPager pager;
    FeedDatabaseHelper bookmarks;
    /**
     * Starts at -1 so the first showStory call marks its story even at position 0, while repeated
     * calls for the same page do nothing.
     */
    int shown = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.initialize(this).designConfig.colors.background.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_story_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is the notification's alert text when present, otherwise empty.
        getSupportActionBar().setTitle(getIntent().hasExtra("alertMessage") ? getIntent().getStringExtra("alertMessage") : "");

        bookmarks = new FeedDatabaseHelper(this);
        // A copy, so a list refreshing behind this screen does not change its pages.
        posts = new ArrayList<Post>(stories);
        pager = (ViewPager) findViewById(R.id.storyPager);
        pager.setAdapter(new StoryPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStory(position);
            }
        });

        if (getIntent().getBooleanExtra("notification", false)) {
            // The copy is emptied and the adapter told, so the pager shows no pages until the page
            // with the notified post arrives.
            posts.clear();
            pager.getAdapter().notifyDataSetChanged();
            loadNotifiedStory(getIntent().getStringExtra("postId"), 1);
        } else {
            int position = 0;
            try {
                // A missing or non-numeric extra gives position 0; for example "3" opens the
                // fourth story.
                position = Integer.parseInt(getIntent().getStringExtra("position"));
            } catch (Exception e) {
                position = 0;
            }
            pager.setCurrentItem(position, false);
            // setCurrentItem only fires onPageSelected when the item changes, so position 0 would
            // never be marked read without this call; for any other valid position the listener
            // has already marked it, and this call does nothing because shown matches.
            showStory(position);
        }
        // The list that opened this screen reloads its read ids from this result.
        setResult(RESULT_OK, new Intent());
    }

    /**
     * Shows the latest home feed's page that holds the notified post, at that post, paging on
     * until it turns up. A feed that ends without it (an empty page is an error) shows the message
     * and closes the screen.
     */
    private void loadNotifiedStory(final String postId, final int page) {
        // The feed is asked for a single home category, so newsData.get(0) below is that
        // category's page of posts.
        ArrayList<Category> home = new ArrayList<Category>();
        home.add(new Category("0", "", "home", "", new ArrayList<Category>(), ""));
        // Not from the cache: a kept page 1 may predate the post, and answers twice when it has expired.
        DataManager.getInstance(this).getStoryForHome(false, page, home, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<ArrayList<Post>> newsData, int position, boolean isRecordCached) {
                // Example: for a post at index 4 of page 2, page 1 is scanned and dropped, then
                // page 2's posts are added whole and the pager moves to index 4.
                for (int i = 0; i < newsData.get(0).size(); i++) {
                    if (newsData.get(0).get(i).postId.equals(postId)) {
                        posts.addAll(newsData.get(0));
                        pager.getAdapter().notifyDataSetChanged();
                        pager.setCurrentItem(i, false);
                        showStory(i);
                        return;
                    }
                }
                // Each miss requests the next page from inside the callback, so the search goes on
                // until a match or an error ends it.
                loadNotifiedStory(postId, page + 1);
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                Helper.showToast(StoryDetailActivity.this, AppConfig.networkErrorMessage);
                // Finishing here leaves the user where they were when the notified post could not
                // be reached.
                finish();
            }
        }, null);
    }

    private Post currentStory() {
        int position = pager.getCurrentItem();
        // Null while the pager is empty, as on the notification path before the feed arrives; the
        // menu code checks for it.
        return position < posts.size() ? posts.get(position) : null;
    }

    /**
     * Marks the story read where the lists (DbHelper.getReadIds) and the recent reads look for it;
     * the bookmark store made in onCreate is the file DbHelper checks for first.
     */
    private void showStory(int position) {
        if (position != shown && position < posts.size()) {
            shown = position;
            Post story = posts.get(position);
            DbHelper.getInstance(this).markAsRead(this, story);
            // Rebuilds the menu so the bookmark icon follows the new page.
            invalidateOptionsMenu();
        }
    }

    private void bindStory(View page, final Post story) {
        ArticleDesignConfig config = AppConfig.initialize(this).designConfig.storyDetail;
        page.setBackgroundColor(Color.parseColor(config.backgroundColor));

        TextView title = (TextView) page.findViewById(R.id.storyTitle);
        title.setText(story.title);
        title.setTextColor(Color.parseColor(config.titleFontColor));
        title.setTextSize(config.titleFontSize);

        TextView byline = (TextView) page.findViewById(R.id.storyByline);
        byline.setText(story.byline);
        byline.setTextColor(Color.parseColor(config.byFontColor));
        byline.setTextSize(config.byFontSize);

        TextView body = (TextView) page.findViewById(R.id.storyBody);
        // A null body is shown as empty text; the HTML becomes styled text, and LinkMovementMethod
        // below makes its links tappable.
        body.setText(Html.fromHtml(story.content == null ? "" : story.content));
        body.setTextColor(Color.parseColor(config.descriptionFontColor));
        body.setTextSize(config.descriptionFontSize);
        body.setLinkTextColor(Color.parseColor(config.linkColor));
        body.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView image = (ImageView) page.findViewById(R.id.storyImage);
        // Each page is inflated fresh, so hiding the image here cannot carry over to another
        // story.
        if (TextUtils.isEmpty(story.fullImage)) {
            image.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(story.fullImage).placeholder(R.drawable.placeholder_default_image).into(image);
        }

        // The post's media: audio plays in the audio screen, a video in the player, pictures open
        // the gallery.
        ImageView media = (ImageView) page.findViewById(R.id.storyMedia);
        // The checks run in the same order as openMedia (audio first, then a video URL, then a
        // non-empty gallery), so the icon matches what a tap opens; with none of these the media
        // view keeps its laid-out state.
        Iconify.IconValue icon = story.type.equalsIgnoreCase("audio") ? Iconify.IconValue.fa_headphones
                : !TextUtils.isEmpty(story.youtubeUrl) ? Iconify.IconValue.fa_play
                : story.gallery != null && story.gallery.size() > 0 ? Iconify.IconValue.fa_picture_o : null;
        if (icon != null) {
            media.setVisibility(View.VISIBLE);
            media.setImageDrawable(new IconDrawable(this, icon).colorRes(R.color.white).sizeDp(40));
            View.OnClickListener openMedia = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMedia(story);
                }
            };
            media.setOnClickListener(openMedia);
            // When thumbClickable is set, the lead image opens the same media as the icon.
            if (config.thumbClickable) {
                image.setOnClickListener(openMedia);
            }
        }
    }

    private void openMedia(Post story) {
        if (story.type.equalsIgnoreCase("audio")) {
            Intent intent = new Intent(this, AudioActivity.class);
            intent.putExtra("story", story);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(story.youtubeUrl)) {
            playVideo(this, story);
        } else {
            // Only reached when the icon was the picture one, so the gallery is non-empty here.
            Intent intent = new Intent(this, PhotoGalleryActivity.class);
            intent.putExtra("post", story);
            intent.putExtra("title", story.title);
            startActivity(intent);
        }
    }

    /**
     * Plays a post's video: a YouTube link in the YouTube player (its id is the 11 characters
     * after "?v="), any other video URL in the app's player.
     */
    static void playVideo(Activity activity, Post post) {
        // youtubeUrl must be non-null here. Example: for "x?v=ABCDEFGHIJK", at is 1 and the length
        // 15 meets at + 14, so the id is characters 4 to 14; with fewer than 11 characters after
        // "?v=" the app's own player is used.
        int at = post.youtubeUrl.indexOf("?v=");
        if (at >= 0 && post.youtubeUrl.length() >= at + 14) {
            String videoId = post.youtubeUrl.substring(at + 3, at + 14);
            activity.startActivity(YouTubeStandalonePlayer.createVideoIntent(activity, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false));
        } else {
            Intent intent = new Intent(activity, NativeVideoPlayActivity.class);
            intent.putExtra("video_url", post.youtubeUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_story_detail, menu);
        int color = Color.parseColor(AppConfig.initialize(this).designConfig.toolbar.iconColor);
        Post story = currentStory();
        // With no current story the bookmark shows as not saved.
        boolean saved = story != null && bookmarks.isBookmarked(story.postId);
        menu.findItem(R.id.action_bookmark).setIcon(new IconDrawable(this, saved ? Iconify.IconValue.fa_bookmark : Iconify.IconValue.fa_bookmark_o).color(color).actionBarSize());
        menu.findItem(R.id.action_share).setIcon(new IconDrawable(this, Iconify.IconValue.fa_share_alt).color(color).actionBarSize());
        // The comments action shows only when the story-detail config enables comments.
        menu.findItem(R.id.action_comments).setIcon(new IconDrawable(this, Iconify.IconValue.fa_comments).color(color).actionBarSize())
                .setVisible(AppConfig.initialize(this).designConfig.storyDetail.commentsEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Post story = currentStory();
        int id = item.getItemId();
        // Up works even with no story; every other action needs a current story and falls back to
        // the default handling without one.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (story == null) {
            return super.onOptionsItemSelected(item);
        } else if (id == R.id.action_share) {
            Helper.shareText(story.title, story.title + "\n" + story.shareUrl, this);
        } else if (id == R.id.action_bookmark) {
            // The bookmark toggles on the stored post id, and the menu is rebuilt so its icon
            // shows the new state.
            if (bookmarks.isBookmarked(story.postId)) {
                bookmarks.removeBookmark(story.postId);
            } else {
                bookmarks.addBookmark(story);
            }
            invalidateOptionsMenu();
        } else if (id == R.id.action_comments) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("header", "comments");
            intent.putExtra("story", story);
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private class StoryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return posts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built fresh on each call, not cached, and the page view itself is the key
            // that isViewFromObject compares.
            View page = getLayoutInflater().inflate(R.layout.story_detail_item, container, false);
            bindStory(page, posts.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the notified post's feed arrives.
            return POSITION_NONE;
        }
    }
}
