/*
 * Checks a title's details screen, opened by tapping the title on the National Editions tab. It
 * must show the section, the title, the latest issue and that issue's fields. It must also lead to
 * the clip list for title id 11 and to an issue list of six issues, newest first.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TitleDescriptionActivityTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void titleDetailsShowTheTitleAndLeadToItsIssuesAndClips() {
        HomeActivity home = HomeActivityTest.openEpaperHome();
        HomeActivityTest.withText(HomeActivityTest.tab(home, "National Editions"), "Daily Delhi").performClick();
        Activity title = AppHost.follow(home);

        assertEquals(TitleDescriptionActivity.class, title.getClass());
        String text = AppHost.screenText(title);
        // The details appear in this order: section, title, latest issue, published date, category
        // and language.
        assertTrue(text, text.contains("National Editions\nDaily Delhi\nDelhi 12 December 2026\nPublished: Dec 12, 2026\nCategory: Newspaper\nLanguage: Hindi"));

        title.findViewById(R.id.btn_clips).performClick();
        // Only the started intent is checked here; ClipsListActivityTest opens the clip screen for
        // real.
        Intent clips = shadowOf(title).getNextStartedActivity();
        assertEquals(ClipsListActivity.class.getName(), clips.getComponent().getClassName());
        assertEquals("11", clips.getStringExtra("title_id"));

        title.findViewById(R.id.btn_all_issues).performClick();
        // Unlike the clips button, this one is followed into the actual issue list. Its first page
        // holds six volumes, with index 0 the newest and index 5 the oldest.
        VolumeListActivity issues = (VolumeListActivity) AppHost.follow(title);
        assertEquals(6, issues.adapter.getCount());
        assertEquals("Delhi 12 December 2026", issues.volumes.get(0).getVolumeName());
        assertEquals("Delhi 29 November 2026", issues.volumes.get(5).getVolumeName());
    }
}
