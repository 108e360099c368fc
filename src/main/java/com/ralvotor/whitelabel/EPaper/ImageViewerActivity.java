package com.ralvotor.whitelabel.EPaper;

import android.graphics.Rect;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

import org.json.JSONArray;

/**
 * Image-tile edition viewer. Shell: only the members the viewer classes call.
 */
public class ImageViewerActivity extends BaseActivity {

    public void onPageListReady() {
    }

    public void goToPage(int page) {
    }

    public void refreshPage() {
    }

    public void openUri(String uri) {
    }

    public void playYoutubeVideo(String link) {
    }

    public void playUploadedVideo(String videoUrl) {
    }

    public void openGallery(JSONArray images) {
    }

    public void updateVisibleBounds(Rect clip, float width, float height) {
    }
}
