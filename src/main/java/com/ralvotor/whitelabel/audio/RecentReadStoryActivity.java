package com.ralvotor.whitelabel.audio;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: the stories read recently.
 */
public class RecentReadStoryActivity extends BaseActivity {
}
