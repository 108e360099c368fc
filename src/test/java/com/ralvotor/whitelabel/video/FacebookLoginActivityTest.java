/*
 * Launching FacebookLoginActivity with no extras and no server must finish it at once with
 * RESULT_OK. The result intent must carry LoginManager.STAND_IN_TOKEN under access_token.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginActivityTest {

    @Test
    public void signInReturnsTheStandInTokenToTheCaller() {
        Activity login = AppHost.launch(FacebookLoginActivity.class, null);

        // isFinishing is already true right after launch, so no sign-in screen waits for input.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(LoginManager.STAND_IN_TOKEN, shadowOf(login).getResultIntent().getStringExtra("access_token"));
    }
}
