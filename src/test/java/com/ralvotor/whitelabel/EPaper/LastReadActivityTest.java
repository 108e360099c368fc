/*
 * Covers the last-read list. readTwoIssues writes two viewer history entries straight through
 * ReadHistoryEntry, and openLastRead reaches the list from the e-paper home's menu; both are
 * public so tests in another package can reuse them. The test opens an entry by tapping it. It
 * then long-presses another entry to start selection and deletes it, checking both the list and
 * the stored entries.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LastReadActivityTest {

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

    /** Two issues read in the viewer, as it records them (Daily Delhi 1101 read last). */
    public static void readTwoIssues() {
        // Each entry is saved with a last-read page: 2 here and 4 for the next. The settle between
        // the two saves separates them, and the tests expect the later one, the Delhi issue,
        // listed first.
        ReadHistoryEntry.createEntry("2101", "Chandigarh 11 December 2026", "", "http://cache.pages.example/covers/chandigarh-city.png",
                "pdf", "21", "Chandigarh City", "0").saveLastReadPage(2);
        AppHost.settle();
        ReadHistoryEntry.createEntry("1101", "Delhi 12 December 2026", "", "http://cache.pages.example/covers/daily-delhi.png",
                "pdf", "11", "Daily Delhi", "0").saveLastReadPage(4);
    }

    /** Last read, from the e-paper home's menu. */
    public static LastReadActivity openLastRead(HomeActivity home) {
        // Needs a HomeActivity from HomeActivityTest.openEpaperHome, whose menu holds the
        // last-read action.
        shadowOf(home).clickMenuItem(R.id.action_lastRead);
        return (LastReadActivity) AppHost.follow(home);
    }

    @Test
    public void lastReadListsOpensAndDeletesEntries() throws Exception {
        HomeActivity home = HomeActivityTest.openEpaperHome();
        readTwoIssues();
        LastReadActivity lastRead = openLastRead(home);

        ListView list = (ListView) lastRead.findViewById(R.id.lv_last_read);
        String text = AppHost.screenText(list);
        // The newest entry leads with title name then issue name; the other entry may appear
        // anywhere after it.
        assertTrue(text, text.startsWith("Daily Delhi\nDelhi 12 December 2026\n") && text.contains("Chandigarh City\nChandigarh 11 December 2026\n"));

        // Row 0 is the Delhi issue, so the viewer receives its history entry, id 1101, as the
        // serialized "document" extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent viewer = shadowOf(lastRead).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("1101", ((ReadHistoryEntry) viewer.getSerializableExtra("document")).getDocumentId());

        // The listener is called directly on row 1, the Chandigarh entry. A non-zero width shows
        // the delete button was laid out once selection began.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AppHost.settle();
        assertTrue(lastRead.deleteButton.getWidth() > 0);
        lastRead.deleteButton.performClick();
        AppHost.settle();

        text = AppHost.screenText(list);
        assertTrue(text, text.startsWith("Daily Delhi\n") && !text.contains("Chandigarh"));
        // Deleting removes the entry from storage as well as from the list, leaving one.
        assertEquals(1, ReadHistoryEntry.getAllDocuments().size());
    }
}
