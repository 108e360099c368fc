/*
 * Checks that deleting last-read entries also removes those issues' downloaded files. The test
 * records two read issues and fakes a downloaded folder for each, plus one for an issue never
 * read. It then selects every entry in the last-read list, deletes them, and runs pending services
 * before checking which folders are gone.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.LastReadActivity;
import com.ralvotor.whitelabel.EPaper.LastReadActivityTest;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanServiceTest {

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

    /** A downloaded issue's folder, with one page file in it. */
    private static File downloaded(HomeActivity home, String volumeId) throws Exception {
        File issue = new File(Environment.getExternalStorageDirectory(), home.getPackageName() + "/" + volumeId);
        File page = new File(issue, "data/.pounce/page-1");
        page.getParentFile().mkdirs();
        assertTrue(page.createNewFile());
        return issue;
    }

    @Test
    public void deletingLastReadIssuesRemovesTheirDownloadedFiles() throws Exception {
        HomeActivity home = HomeActivityTest.openEpaperHome();
        LastReadActivityTest.readTwoIssues();
        File delhi = downloaded(home, "1101"), chandigarh = downloaded(home, "2101"), other = downloaded(home, "1301");
        LastReadActivity lastRead = LastReadActivityTest.openLastRead(home);

        ListView list = (ListView) lastRead.findViewById(R.id.lv_last_read);
        // A long press on a row starts selection, which the select-all and delete buttons act on.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AppHost.settle();
        lastRead.selectAllButton.performClick();
        lastRead.deleteButton.performClick();
        // Removal is checked only after AppHost.runServices, so the test expects it from a started
        // service rather than from the click itself.
        AppHost.runServices();

        assertFalse(delhi.exists());
        assertFalse(chandigarh.exists());
        // Issue 1301 was never read, so its folder must survive.
        assertTrue(other.exists());
    }
}
