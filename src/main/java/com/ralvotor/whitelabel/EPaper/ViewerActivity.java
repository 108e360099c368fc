package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;

import com.ralvotor.whitelabel.EPaper.viewer.ContentDownloader;
import com.ralvotor.whitelabel.EPaper.viewer.PageDimensions;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.EPaper.viewer.WebViewPager;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.StringPair;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * What the PDF and image viewers share: the open document, its pager, and the hotspot actions
 * that PluginHandler calls.
 */
public abstract class ViewerActivity extends BaseActivity {

    protected ReadHistoryEntry document;
    protected WebViewPager pager;
    protected PagerAdapter pageAdapter;
    protected ContentDownloader contentDownloader;

    /**
     * Pages count from 1, so page 1 is pager item 0. The jump is not animated, and the page is not
     * range-checked here.
     */
    public void goToPage(int page) {
        pager.setCurrentItem(page - 1, false);
    }

    /**
     * Rebuilds the pages, so the ones around the current page load again.
     */
    public void refreshPage() {
        // Before the page list is ready there is no adapter, and this does nothing.
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    public void openUri(String uri) {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", uri));
    }

    public void playYoutubeVideo(String link) {
        // The link goes to whichever app handles ACTION_VIEW for it. If no app handles it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void playUploadedVideo(String videoUrl) {
        startActivity(new Intent(this, NativeVideoPlayActivity.class).putExtra("video_url", videoUrl));
    }

    public void openGallery(JSONArray images) {
        Post post = new Post();
        post.title = document.getDocumentName();
        post.gallery = new ArrayList<>();
        // A null array opens the gallery with an empty list. Each entry takes the array's i-th
        // value as text, with an empty second half.
        for (int i = 0; images != null && i < images.length(); i++) {
            post.gallery.add(new StringPair(images.optString(i), ""));
        }
        startActivity(new Intent(this, PhotoGalleryActivity.class).putExtra("post", post).putExtra("title", post.title));
    }

    /**
     * Called by the page's hotspot overlay on each draw with its visible part (clip) and size;
     * PluginHandler maps taps to page fractions with these; a page narrower than the screen is
     * centred, so its left margin is taken off.
     */
    public void updateVisibleBounds(Rect clip, float width, float height) {
        // pageWidth and pageHeight receive the clip's left and top offsets, not sizes. For
        // example, on a 1080-pixel screen a page drawn 800 wide has a margin of (1080 - 800) / 2 =
        // 140, so a clip.left of 300 gives 160. A page wider than the screen has a margin of 0.
        PageDimensions.pageWidth = clip.left - Math.max(0, (getResources().getDisplayMetrics().widthPixels - (int) width) / 2);
        PageDimensions.pageHeight = clip.top;
        PageDimensions.thumbWidth = (int) width;
        PageDimensions.thumbHeight = (int) height;
    }
}
