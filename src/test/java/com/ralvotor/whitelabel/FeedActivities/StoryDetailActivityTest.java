/*
 * Robolectric tests that drive the story screen from the feed. Each test launches the splash
 * screen against its own StandInServer, opens a category through CategoryFragmentTest's helpers,
 * taps a card and follows to the StoryDetailActivity it starts. The tests then check the text of
 * the page the pager shows, the dimmed title back in the list, the recent-reads order kept by
 * DbHelper, and the audio screen's MediaPlayer, including a slow prepare set up through
 * ShadowMediaPlayer. The before and after methods give every test a fresh server and no kept
 * config.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.helper.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // AppHost.useServer must run before anything is launched, so that the app talks to this
        // server.
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        // A null config leaves nothing kept, so the splash screen has to fetch its config from the
        // server; SplashActivityTest's network-error case relies on the same thing.
        AppConfig.save(app, null);
    }

    @After
    public void stopServer() {
        // Stopped after each test, so the next test's @Before starts a new server.
        server.stop();
    }

    @Test
    public void aPostOpensWithItsTitleAndBodyAndSwipesToTheNext() {
        // Positions are adapter positions counted from 0, so tapping 1 opens the second post in
        // World.
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "World");
        StoryDetailActivity story = (StoryDetailActivity) tap(main, 1);

        // screenText joins the view tree's texts with newlines: title, then byline, then body.
        String page = AppHost.screenText(shownPage(story));
        // Only the prefix of the byline is pinned, because the text after its last " | " is not
        // fixed by this test.
        assertTrue(page, page.startsWith("Space agency launches a weather satellite\nBy Demo News Service | Paris | "));
        assertTrue(page, page.contains("\nThe satellite will send cloud images every ten minutes.\n\nForecasters say it will improve storm warnings."));

        // The next post sits on page 2 after list position 1, so pager pages follow the list
        // order. Passing false skips the scroll animation, and settle lays out the new page before
        // shownPage looks for it.
        story.pager.setCurrentItem(2, false);
        AppHost.settle();
        assertTrue(AppHost.screenText(shownPage(story)).startsWith("Ferry service restored between the islands\n"));
    }

    @Test
    public void anOpenedPostIsDimmedBackInTheList() {
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "Business");
        RecyclerView list = CategoryFragmentTest.list(main);
        // The colour of a title that has not been opened, used as the unread reference.
        int unread = CategoryFragmentTest.title(list, 2).getCurrentTextColor();

        // Opens position 1 and returns; main becomes the activity that AppHost.back hands back.
        main = AppHost.back(tap(main, 1), main);

        TextView opened = CategoryFragmentTest.title(list, 1);
        assertEquals("Small businesses get easier credit rules", opened.getText().toString());
        assertEquals(app.getResources().getColor(R.color.dim_foreground_dark), opened.getCurrentTextColor());
        // The neighbouring title keeps the unread colour, which shows that only the opened post
        // was dimmed.
        assertEquals(unread, CategoryFragmentTest.title(list, 2).getCurrentTextColor());
    }

    @Test
    public void aStoryReadAgainMovesToTheTopOfTheRecentReads() {
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "Sports");
        // Opens position 2, moves to page 3, then back to page 2, so the post at position 2 is
        // read twice and is also the most recent read.
        StoryDetailActivity story = (StoryDetailActivity) tap(main, 2);
        story.pager.setCurrentItem(3, false);
        AppHost.settle();
        story.pager.setCurrentItem(2, false);
        AppHost.settle();

        List<String> recent = new ArrayList<String>();
        for (Post post : DbHelper.getInstance(app).getRecentReads(app)) {
            recent.add(post.title);
        }
        // The post read most recently comes first, and the page 3 post comes second.
        assertEquals("Young spinner takes five wickets on debut", recent.get(0));
        assertEquals("National hockey team named for the tour", recent.get(1));
        // lastIndexOf returning 0 proves the re-read title is not also listed again further down.
        assertEquals(recent.lastIndexOf(recent.get(0)), 0);
        // One post id from the served data must be in the read-ids set that DbHelper keeps.
        assertTrue(DbHelper.getInstance(app).getReadIds(app).contains("1015"));
    }

    @Test
    public void anAudioPostPlaysInTheAudioScreen() {
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "Entertainment");
        StoryDetailActivity story = (StoryDetailActivity) tap(main, 1);

        // Clicking the media view on the shown page starts AudioActivity, and follow launches it.
        shownPage(story).findViewById(R.id.storyMedia).performClick();
        AudioActivity audio = (AudioActivity) AppHost.follow(story);

        assertEquals("Morning bulletin: the day's headlines in five minutes", ((TextView) audio.findViewById(R.id.audioTitle)).getText().toString());
        // With no media info registered, the player is already playing once the screen is open.
        assertTrue(audio.mediaPlayer.isPlaying());
    }

    @Test
    public void aTapWhileTheAudioLoadsPausesItAndARebuiltScreenLetsGoOfItsPlayer() {
        // A slow stream: the player takes a minute to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cache.pages.example/audio/morning-bulletin.wav"), new ShadowMediaPlayer.MediaInfo(300000, 60000));
        // The MediaInfo above registers a 300000 ms track with a 60000 ms prepare delay. It is
        // added before launch so the player created for that URL picks it up.
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "Entertainment");
        StoryDetailActivity story = (StoryDetailActivity) tap(main, 1);
        shownPage(story).findViewById(R.id.storyMedia).performClick();
        AudioActivity audio = (AudioActivity) AppHost.follow(story);

        // A tap while it loads pauses it: ready, it stays paused until the next tap.
        audio.playPauseButton.performClick();
        // Runs the main looper one minute ahead, the prepare delay, so the player finishes
        // preparing. Because the tap came first, it must still be paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(audio.mediaPlayer.isPlaying());
        audio.playPauseButton.performClick();
        assertTrue(audio.mediaPlayer.isPlaying());

        // Rebuilt, as on rotation: the old screen's player is released.
        MediaPlayer player = audio.mediaPlayer;
        // recreate destroys this activity and builds a new one; player still refers to the old
        // screen's MediaPlayer.
        audio.recreate();
        AppHost.settle();
        // END is the state a ShadowMediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** Taps the card at this position of the shown list and returns the screen it opens. */
    private static Activity tap(Activity main, int position) {
        // Clicks the card's view; follow turns the intent the screen started into the launched
        // activity.
        CategoryFragmentTest.card(CategoryFragmentTest.list(main), position).performClick();
        return AppHost.follow(main);
    }

    /** The page the story pager shows. */
    private static View shownPage(StoryDetailActivity story) {
        ViewPager pager = story.pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset. Pages
            // the pager keeps off screen sit at other offsets.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child lines up, for example before the pager has been laid out.
        throw new AssertionError("no page shown");
    }
}
