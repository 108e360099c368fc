/*
 * Starts TestAct with a video id in the videos extra, checks the second option, presses play and
 * reads the intent it starts. The id becomes a YouTube watch URL, and the options become the
 * autoplay and lightbox_mode extras.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.jansattaepaper.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class TestActTest {

    @Test
    public void playButtonStartsThePlayerWithTheCheckedOptions() {
        Activity screen = AppHost.launch(TestAct.class, new Intent().putExtra("videos", "abcDEF12345"));

        ((CheckBox) screen.findViewById(R.id.second_option)).setChecked(true);
        screen.findViewById(R.id.play_button).performClick();

        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=abcDEF12345", player.getDataString());
        // Each default is the opposite of the expected value, so a missing extra fails the check
        // rather than passing it.
        assertFalse(player.getBooleanExtra("autoplay", true));
        assertTrue(player.getBooleanExtra("lightbox_mode", false));
    }
}
