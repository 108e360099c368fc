package com.ralvotor.whitelabel.video;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: plays the YouTube video whose id is the "videos" extra.
 */
public class VideoPlayActivity extends BaseActivity {
}
