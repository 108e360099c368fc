/*
 * Shows the images of a Post from the launching intent as swipeable full-screen pages. A
 * translucent toolbar shows a position counter such as 3/10, and a caption bar shows the current
 * image's caption. setupGallery connects a ViewPager to GalleryPagerAdapter, which builds one page
 * fragment per gallery entry's key, or a single page from fullImage when the gallery is empty, and
 * keeps only the latest one in a size-one LRU cache. The page listener updates the counter and
 * caption and counts page changes to create an interstitial ad helper at growing intervals.
 * toggleBars slides the toolbar, title and caption bars out and back in, and the share menu item
 * sends the post's title and links through a chooser.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.nineoldandroids.view.ViewHelper;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.ads.InterstitialAdHelper;
import com.ralvotor.whitelabel.other.helper.Analytics;

/**
 * Activity for photo gallery
 */
public class PhotoGalleryActivity extends BaseActivity {
    ViewPager galleryViewPager;
    GalleryPagerAdapter adapter;
    Post post;
    TextView toolbarTitle, captionView, titleView;
    Toolbar toolbar;
    InterstitialAdHelper interstitialAd;
    /**
     * Whether the bars are shown; toggleBars flips it before animating, so it holds the state
     * being moved to.
     */
    Boolean toolbarVisible = true;
    /**
     * Page changes since the last ad helper was created; reset to 0 each time one is created.
     */
    int pageChangeCount = 0;
    /**
     * Number of ad helpers created so far; it scales the page-change threshold in onPageSelected.
     */
    int adShownCount = 0;

    /**
     * Create the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows the device's rotation when sync is enabled in the config, otherwise locks the
        // screen to portrait.
        if (AppConfig.initialize(this).syncEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A white configured background, compared case-insensitively so #ffffff also matches,
        // selects the light theme; any other value selects the dark one.
        if (AppConfig.initialize(this).designConfig.colors.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.photogallery_activity);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //initialise toolbar view
        setSupportActionBar(toolbar);

        // A translucent black layer under a fully transparent one gives the toolbar a dark
        // see-through background, so the images stay visible behind it and the white icons stay
        // readable.
        ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#88000000")), new ColorDrawable(getResources().getColor(android.R.color.transparent))};
        //transparent toolbar
        LayerDrawable trans = new LayerDrawable(color);
        getSupportActionBar().setBackgroundDrawable(trans);
        Drawable upArrow;
        // The two-argument getDrawable with a theme exists only from Lollipop (API 21); older
        // devices use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        } else {
            upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        // SRC_ATOP tints the arrow's opaque pixels white while keeping its shape.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is blanked because the position counter is shown in toolbarTitle
        // instead.
        getSupportActionBar().setTitle("");
        // The launching intent must carry a Post under the extra "post"; an intent without extras
        // makes getExtras() return null and this line throw.
        post = (Post) getIntent().getExtras().get("post");

       // An empty gallery with a fullImage is shown as one page by setupGallery; with neither
       // the screen closes. finish() does not stop onCreate, so the rest of this method still runs.
       if (post.gallery.size()==0 && post.fullImage.equalsIgnoreCase("")) {
            finish();
        }
        // Tracking errors are only printed, so a failure here does not stop the screen from being
        // set up.
        try {
            Analytics.trackScreen("Photo gallary Activity : " + post.title, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        captionView = (TextView) findViewById(R.id.imageCaption);
        titleView = (TextView) findViewById(R.id.imageTitle);
        // The post title stays the same for the whole gallery; only the caption changes per page.
        titleView.setText(post.title);
        setupGallery();
    }

    private void showToolbar() {
        animateToolbar(0);
    }

    private void hideToolbar() {
        // Moving up by the full height puts the toolbar just above the top edge; before layout its
        // height is 0 and the toolbar does not move.
        animateToolbar(-toolbar.getHeight());
    }

    /**
     * Slides the toolbar to the given translationY. hideToolbar passes
     * minus the toolbar height and showToolbar passes 0. Nothing animates when the toolbar is
     * already at the target, so repeated calls do not restart the animation.
     */
    private void animateToolbar(final float toTranslationY) {
        if (toolbar != null) {
            if (ViewHelper.getTranslationY(toolbar) != toTranslationY) {
                // The slide starts from the toolbar's current translation rather than from the
                // other end, and lasts 100 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(toolbar), toTranslationY).setDuration(100);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // ofFloat yields boxed Float values; each one is unboxed and applied
                        // through ViewHelper.
                        float translationY = (Float) animation.getAnimatedValue();
                        ViewHelper.setTranslationY(toolbar, translationY);
                    }

                });
                valueAnimator.start();
            }
        }
    }

    /**
     * Switches the toolbar and the title and caption bars together between shown and hidden. The
     * toolbar moves by translation, while the two bars play a slide animation and are then set
     * INVISIBLE or VISIBLE, which keeps their space in the layout. A bar missing from the layout
     * is skipped by the null checks, and any exception is printed rather than thrown.
     */
    public void toggleBars() {
        try {

            if (toolbarVisible) {
                toolbarVisible = false;
                Animation slideTopOut = AnimationUtils.loadAnimation(this, R.anim.trans_top_out);
                Animation slideBottomOut = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_out);
                hideToolbar();

                RelativeLayout galleryCaption = (RelativeLayout) findViewById(R.id.galleryCaptionBar);

                if (galleryCaption != null) {
                    galleryCaption.startAnimation(slideBottomOut);
                    galleryCaption.setVisibility(View.INVISIBLE);
                }

                RelativeLayout galleryTitle = (RelativeLayout) findViewById(R.id.galleryTitleBar);
                if (galleryTitle != null) {
                    galleryTitle.startAnimation(slideTopOut);
                    galleryTitle.setVisibility(View.INVISIBLE);
                }

            } else {
                toolbarVisible = true;
                Animation slideTopIn = AnimationUtils.loadAnimation(this, R.anim.trans_top_in);
                Animation slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_in);
                showToolbar();
                RelativeLayout galleryCaption = (RelativeLayout) findViewById(R.id.galleryCaptionBar);

                if (galleryCaption != null) {
                    galleryCaption.startAnimation(slideBottomIn);
                    galleryCaption.setVisibility(View.VISIBLE);
                }
                RelativeLayout galleryTitle = (RelativeLayout) findViewById(R.id.galleryTitleBar);
                if (galleryTitle != null) {
                    galleryTitle.startAnimation(slideTopIn);
                    galleryTitle.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The shared text is the post title and a newline (left out when hideTitle is set), then the
     * share URL, a newline, "<appName> Application Link : ", a newline and the configured store
     * URL, sent as plain text through the system chooser.
     */
    public void shareGallery() {
        galleryViewPager.getCurrentItem();
        String shareText = "";
        if (!AppConfig.initialize(this).settings.shareSettings.hideTitle) {
            shareText += post.title + "\n";
        }
        shareText += post.shareUrl + "\n" + AppConfig.initialize(this).appName + " Application Link : \n" + AppConfig.initialize(this).playStoreUrl;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Using..."));
    }

    /**
     * Initialise the gallery
     */
    public void setupGallery() {

        // Find the ViewPager that will host the page contents.
        galleryViewPager = (ViewPager) findViewById(R.id.galleryViewPager);
        // The counter is 1-based, matching position + 1 in onPageSelected.
        toolbarTitle.setText("1/" + post.gallery.size());
        // The adapter reads post whenever it builds a page, so post must be set before the pager
        // asks for pages.
        adapter = new GalleryPagerAdapter(getSupportFragmentManager());
        galleryViewPager.setAdapter(adapter);
        // No gallery and no fullImage shows a toast, closes the screen and returns before the
        // listener is attached. No gallery but a fullImage shows that single page with an empty
        // caption. Otherwise the first entry's value, when non-empty, becomes the caption.
        if (post.gallery.size() == 0) {
            if (post.fullImage.equalsIgnoreCase("")) {
                Toast.makeText(this, "No more images availale", Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                captionView.setText("");
            }

        } else if (post.gallery.get(0).getValue() != null && !TextUtils.isEmpty(post.gallery.get(0).getValue())) {
            captionView.setText(post.gallery.get(0).getValue());
        }

        galleryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: selecting position 2 in a gallery of 5 shows 3/5.
                toolbarTitle.setText((position + 1) + "/" + post.gallery.size());
                // An entry without a caption clears the text so the previous page's caption does
                // not remain.
                if (post.gallery.get(position).getValue() != null && !TextUtils.isEmpty(post.gallery.get(position).getValue())) {
                    captionView.setText(post.gallery.get(position).getValue());
                } else {
                    captionView.setText("");
                }
                // The number of page changes needed before the next ad grows with every ad shown
                pageChangeCount++;
                // Example: with galleryAdInterval 3, the first ad comes after 3 page changes, the
                // next after 6 more, then 9. The counter resets after each ad. An interval of 0
                // (or less) shows no ads.
                int threshold = (adShownCount + 1)
                        * AppConfig.initialize(PhotoGalleryActivity.this).designConfig.storyDetail.adSwipeCount;
                if (threshold > 0 && pageChangeCount % threshold == 0) {
                    adShownCount++;
                    pageChangeCount = 0;
                    // The helper is created on the page change that reaches the threshold and kept
                    // in interstitialAd, replacing any earlier one.
                    interstitialAd = new InterstitialAdHelper(PhotoGalleryActivity.this, false);
                }
            }

            // The scroll callbacks are empty; only page selection updates the screen.
            @Override
            public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Set the menu
     *
     * @param menu The menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_gallery_activity, menu);
        // The share icon is drawn with IconDrawable in white and replaces the menu resource's own
        // icon.
        final IconDrawable shareIcon = new IconDrawable(this, Iconify.IconValue.fa_share).colorRes(R.color.white).actionBarSize();
        menu.findItem(R.id.action_share).setIcon(shareIcon);
        return true;
    }

    /**
     * Handle the menu item click
     *
     * @param item The item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the back button, so it also sets the OK result in
        // onBackPressed.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            switch (id) {
                case R.id.action_share:
                    shareGallery();
                    break;
                default:
                    // Unhandled items go to the superclass and its return value is passed on;
                    // handled ones return true below.
                    return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    /**
     * Handle the back button
     */
    @Override
    public void onBackPressed() {
        try {
            // An OK result with an empty intent is set before finishing, so an activity that
            // started this one for a result receives RESULT_OK; exceptions from setResult are
            // ignored.
            this.setResult(RESULT_OK, new Intent());
        } catch (Exception e) {

        }
        super.onBackPressed();
    }

    /**
     * FragmentStatePagerAdapter calls getItem when it needs a fragment for a position and
     * destroyItem when it drops one; both go through FragmentCache.
     */
    private class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Raw-typed LruCache keyed by page position, so keys arrive as Object and are cast to
         * Integer in create.
         */
        private class FragmentCache extends LruCache {

            @Override
            protected Object create(Object key) {
                // LruCache calls create on a miss in get, stores the result and then returns it.
                return createFragment((Integer) key);
            }

            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            protected Fragment createFragment(Integer position) {
                // With an empty gallery the single page uses fullImage and ignores position;
                // otherwise it uses the key of the entry at position, whose value is the caption
                // shown by setupGallery.
                return FragmentFactory.newInstance(post.gallery.size() == 0 ? post.fullImage : post.gallery.get(position).getKey());
            }
        }

        /**
         * A max size of 1, with LruCache's default size of 1 per entry, keeps only the latest
         * fragment; getting another position evicts the previous one, so a later get for it builds
         * a new fragment.
         */
        private final FragmentCache fragments = new FragmentCache(1) ;

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the cached entry makes a later getItem for this position build a fresh
            // fragment instead of returning the destroyed one.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Matches setupGallery: 0 pages with neither gallery nor fullImage, 1 for fullImage
            // alone, otherwise one per gallery entry.
            if (post.gallery.size() == 0) {
                if (post.fullImage.equalsIgnoreCase("")) {
                    return 0;
                } else {
                    return 1;
                }
            } else
                return post.gallery.size();
        }

    }

}
