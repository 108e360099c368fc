package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: choose "my categories"; finishes with resultChanged when the choice changed.
 */
public class EditActivity extends BaseActivity {
    public static int resultChanged = RESULT_FIRST_USER;
}
