/*
 * Checks an issue's details screen. The test reuses VolumeListActivityTest.openIssues, taps the
 * second issue in the grid and follows into its details. From there the share button must start a
 * chooser around a text naming the issue, the title and a read link. The read button must start
 * the PDF viewer with a history entry for that issue.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VolumeDescriptionActivityTest {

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
    public void issueDetailsShareTheIssueAndOpenItInTheViewer() {
        VolumeListActivity issues = VolumeListActivityTest.openIssues();
        GridView grid = ((PullToRefreshGridView) issues.findViewById(R.id.pull_to_refresh_gridview)).getRefreshableView();
        // Position 1 is the second newest issue, id 1102, the id that both the share link and the
        // viewer entry carry.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity details = AppHost.follow(issues);

        assertEquals(VolumeDescriptionActivity.class, details.getClass());
        String text = AppHost.screenText(details);
        // The header lists issue name, category, published date and language, in that order.
        assertTrue(text, text.startsWith("Delhi 11 December 2026\nCategory: Newspaper\nPublished: Dec 11, 2026\nLanguage: Hindi\n"));

        details.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_TEXT is read from the intent wrapped in the chooser, not from the chooser itself.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Reading Delhi 11 December 2026 of Daily Delhi by Demo News Reader on https://www.newsreader.example/r/1102"));

        details.findViewById(R.id.iv_read).performClick();
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a ReadHistoryEntry built from this issue, carrying its title name as
        // well as its id.
        ReadHistoryEntry document = (ReadHistoryEntry) viewer.getSerializableExtra("document");
        assertEquals("1102", document.getDocumentId());
        assertEquals("Daily Delhi", document.getTitleName());
    }
}
