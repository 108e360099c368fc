package com.ralvotor.whitelabel.EPaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.EPaper.viewer.ContentDownloader;
import com.ralvotor.whitelabel.EPaper.viewer.ImagePagerAdapter;
import com.ralvotor.whitelabel.EPaper.viewer.PageDimensions;
import com.ralvotor.whitelabel.EPaper.viewer.PerPluginDownloader;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.EPaper.viewer.ViewerState;
import com.ralvotor.whitelabel.EPaper.viewer.WebViewPager;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.StringPair;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Image-tile edition viewer, started with the extra "document" (a ReadHistoryEntry). It opens at
 * the document's last page read (pages count from 1), fetches the page meta through
 * ContentDownloader and shows each page assembled from its tiles, one page per pager item.
 */
public class ImageViewerActivity extends BaseActivity {

    private static String TAG = "com.ralvotor.app.v3.activity.ImageViewerActivity";
    private ReadHistoryEntry document;
    private WebViewPager pager;
    private ImagePagerAdapter pageAdapter;
    private ContentDownloader contentDownloader;

    /**
     * Pages are built with their hotspot overlay only once hotspots are known, so a page's
     * hotspots coming in rebuild the pages.
     */
    private BroadcastReceiver pluginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_viewer);
        pager = (WebViewPager) findViewById(R.id.image_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewerState.setCurrentPage(position + 1);
                document.saveLastReadPage(position + 1);
                new PerPluginDownloader(ImageViewerActivity.this, position + 1);
            }
        });

        document = (ReadHistoryEntry) getIntent().getSerializableExtra("document");
        int lastPage = document.loadLastReadPage();
        ViewerState.openDocument(document.getDocumentId());
        ViewerState.setTitleId(document.getTitleId());
        ViewerState.setCurrentPage(lastPage > 0 ? lastPage : 1);
        document.saveLastReadPage(ViewerState.getCurrentPage());

        registerReceiver(pluginReceiver, new IntentFilter(ViewerEvents.actionPluginDownloaded));
        contentDownloader = new ContentDownloader(this);
        contentDownloader.start();
        try {
            contentDownloader.downloadImagePages(this);
        } catch (CodedException e) {
            Logger.log(TAG + " downloadImagePages :: " + e.getMessage());
        }
    }

    /**
     * Builds the pager's adapter for the page meta now known and shows the current page.
     */
    public void onPageListReady() {
        if (ViewerState.getCurrentPage() > ViewerState.getPageCount()) {
            ViewerState.setCurrentPage(1);
        }
        pageAdapter = new ImagePagerAdapter(this, ViewerState.getArticles());
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(ViewerState.getCurrentPage() - 1, false);
    }

    public void goToPage(int page) {
        pager.setCurrentItem(page - 1, false);
    }

    /**
     * Rebuilds the pages around the current one.
     */
    public void refreshPage() {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    public void openUri(String uri) {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", uri));
    }

    public void playYoutubeVideo(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void playUploadedVideo(String videoUrl) {
        startActivity(new Intent(this, NativeVideoPlayActivity.class).putExtra("video_url", videoUrl));
    }

    public void openGallery(JSONArray images) {
        Post post = new Post();
        post.title = document.getDocumentName();
        post.gallery = new ArrayList<>();
        for (int i = 0; images != null && i < images.length(); i++) {
            post.gallery.add(new StringPair(images.optString(i), ""));
        }
        startActivity(new Intent(this, PhotoGalleryActivity.class).putExtra("post", post).putExtra("title", post.title));
    }

    /**
     * Called by the page's hotspot overlay on each draw with its visible part (clip) and size;
     * PluginHandler maps taps to page fractions with these.
     */
    public void updateVisibleBounds(Rect clip, float width, float height) {
        PageDimensions.pageWidth = clip.left;
        PageDimensions.pageHeight = clip.top;
        PageDimensions.thumbWidth = (int) width;
        PageDimensions.thumbHeight = (int) height;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pluginReceiver);
        contentDownloader.stop();
        ContentDownloader.cancelTasks();
    }
}
