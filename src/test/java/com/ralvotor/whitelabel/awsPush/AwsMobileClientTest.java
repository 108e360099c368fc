/*
 * A single Robolectric test checks that a plain app start, against a fresh StandInServer and with
 * no kept config, leaves the push client from AwsMobileClient registered and with push enabled.
 */
package com.ralvotor.whitelabel.awsPush;

import static org.junit.Assert.assertTrue;

import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AwsMobileClientTest {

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
    public void appStartRegistersForPushAndEnablesIt() {
        // The config is cleared in the test rather than in @Before. Saving null means the splash
        // screen fetches it from the server.
        AppConfig.save(RuntimeEnvironment.getApplication(), null);

        AppHost.launch(SplashActivity.class, null);

        // Read after launch returns, so registration and enabling have to finish within the launch
        // for both assertions to hold.
        PushClient client = AwsMobileClient.getInstance().getServiceClient();
        assertTrue(client.isRegistered());
        assertTrue(client.isPushEnabled());
    }
}
