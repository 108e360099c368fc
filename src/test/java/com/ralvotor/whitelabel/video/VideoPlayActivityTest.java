/*
 * Follows two video paths from the feed home: live TV, whose config entry is a YouTube link, and
 * an uploaded video in a Sports post played by NativeVideoPlayActivity. Robolectric records
 * started activities without running them. Each player is therefore built by hand from the intent
 * main started. The test ends by closing the native player and checking that no local receiver for
 * network changes is left.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        AppConfig.save(app, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void liveTvPlaysInTheYouTubePlayerAndAnUploadedVideoInTheAppsPlayer() {
        Activity main = AppHost.launch(SplashActivity.class, null);
        // clickMenuItem does not check visibility, so the item's visible state is asserted on its
        // own.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_live_tv).isVisible());

        // The config's live TV is a YouTube link: its id goes to the YouTube player.
        shadowOf(main).clickMenuItem(R.id.action_live_tv);
        Intent open = shadowOf(main).getNextStartedActivity();
        // setup runs create, start, postCreate, resume and visible, so VideoPlayActivity's startup
        // work is done before the next line.
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        Intent youtube = shadowOf(player).getNextStartedActivity();
        // The id from the live TV link, demoLiveTv1, is put into a watch URL for the YouTube
        // player.
        assertEquals("https://www.youtube.com/watch?v=demoLiveTv1", youtube.getDataString());
        // VideoPlayActivity finishes once it has handed off to YouTube.
        assertTrue(player.isFinishing());

        // A video post with an uploaded video streams it from the server.
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer_list);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            View group = groups.getGroupView(i, false, null, drawer);
            // The trailing newline matches only a group whose first text is exactly Sports.
            if (AppHost.screenText(group).startsWith("Sports\n")) {
                drawer.performItemClick(group, i, groups.getGroupId(i));
            }
        }
        RecyclerView list = (RecyclerView) AppHost.follow(main).findViewById(R.id.itemsRecyclerView);
        // Position 1, the second row, is the video post with an uploaded file.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The player intent is read only after pending work has run.
        AppHost.settle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(NativeVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<NativeVideoPlayActivity> video = Robolectric.buildActivity(NativeVideoPlayActivity.class, play).setup();
        // The VideoView must get the uploaded file's URL as given in the post.
        assertEquals("http://cache.pages.example/video/cup-final.mp4",
                shadowOf((VideoView) video.get().findViewById(R.id.myVideoView)).getVideoURIString());

        // Closed, the player leaves no receiver behind for the network's changes.
        video.pause().stop().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches the intent,
        // so false shows none is registered for NetworkAvailable after destroy.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.ralvotor.whitelabel.other.networkmanager.NetworkAvailable").putExtra("isNetworkAvailable", true)));
    }
}
