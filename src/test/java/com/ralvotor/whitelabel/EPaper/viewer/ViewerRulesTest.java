/*
 * Checks two viewer rules without opening an activity. The first is which page numbers the
 * fit-bitmap task accepts once ViewerState has a page count. The second is that the plugins and
 * PDF pages the loaders download are found through CachePaths, for a path prefix with and without
 * a trailing slash.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ViewerRulesTest {

    /** Pages count from 1 to the page count; the fit-bitmap generator takes no other number. */
    @Test
    public void pageNumbersRunFromOneToThePageCount() {
        ViewerState.openDocument("1101");
        // With a count of 3, only pages 1 to 3 pass; 0 and 4 are the values just outside on each
        // side.
        ViewerState.setPageCount(3);

        assertFalse(BestFitTask.canProcessPage(0));
        assertTrue(BestFitTask.canProcessPage(1));
        assertTrue(BestFitTask.canProcessPage(3));
        assertFalse(BestFitTask.canProcessPage(4));
    }

    /**
     * What the downloads write (under getThumbFile) is found where the loaders and the renderer
     * read it, whether or not the configured path prefix ends with a slash.
     */
    @Test
    public void cachedFilesAreFoundWithOrWithoutTrailingSlashInThePrefix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        try {
            // "/epaper/" ends with a slash and "/paper" does not. Each one is saved into AppConfig
            // and loaded again before the loaders are built.
            for (String prefix : new String[] {"/epaper/", "/paper"}) {
                AppConfig.save(app, "{\"pathPrefix\":\"" + prefix + "\"}");
                AppConfig.initialize(app);

                PluginLoader plugins = new PluginLoader(app, "http://api.epaperhost.example/v1/volume/pages/volume_id/1101",
                        "1101", ".plugin", CachePaths.pluginPath("1101"));
                PerPdfThumbLoader pdf = new PerPdfThumbLoader(app, "http://cache.pages.example/1101/page-1-combined.pdf",
                        CachePaths.dataDirPath("1101"), CachePaths.cacheKey("1101", 1), CachePaths.cacheFilePath("1101", 1));

                // The prefix is the failure message. Volume 1101's plugin list must hold two
                // entries, and a null list counts as 0.
                assertEquals(prefix, 2, plugins.getPlugins() == null ? 0 : plugins.getPlugins().size());
                assertTrue(prefix, pdf.isDownloaded());
                // The page's file must be found through the path the renderer reads, which is
                // built with the Application.
                assertTrue(prefix, new File(CachePaths.getCacheFilePath(app, "1101", 1)).isFile());
            }
        } finally {
            // Stopping in finally frees the server even when one of the prefixes fails.
            server.stop();
        }
    }
}
