// The README's start command: the stand-in server, then the app from its launcher under Robolectric.
package standin;

import android.app.Activity;

import com.ralvotor.whitelabel.commonActivites.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the server, points the app at it, opens the splash screen, prints its text, saves a
 * screenshot, then stops the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        Activity screen = AppHost.launch(SplashActivity.class, null);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println(AppHost.screenText(screen));
        File png = new File("target/start-screen.png");
        AppHost.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
