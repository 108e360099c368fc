/*
 * Launches the splash screen under Robolectric with a local server in place and checks that app
 * start registers exactly one comScore publisher client. The client's id and secret must equal the
 * app's comscore string resources. No request recorded by the server may name the comScore host.
 */
package com.comscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.comscore.util.Defaults;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and AppHost is given the server so its recorded
        // requests can be inspected afterwards.
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void appStartAddsItsComscoreClientWithoutNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.save(app, null);

        AppHost.launch(SplashActivity.class, null);

        List<BaseConfig> clients = Tracker.getConfig().getClients();
        assertEquals(1, clients.size());
        PublisherConfig client = (PublisherConfig) clients.get(0);
        assertEquals(app.getString(R.string.comscore_c2_value), client.getPublisherId());
        assertEquals(app.getString(R.string.comscore_secret_code), client.getPublisherSecret());
        // The comScore host comes from the first default server URL, so the check follows that
        // constant.
        String comscoreHost = URI.create(Defaults.SERVER_URLS[0]).getHost();
        for (String request : server.requests()) {
            // Each request's text is used as the failure message, so a failure names the request
            // that reached the host.
            assertFalse(request, request.contains(comscoreHost));
        }
    }
}
