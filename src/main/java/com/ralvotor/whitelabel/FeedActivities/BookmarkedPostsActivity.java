package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: the saved (bookmarked) stories.
 */
public class BookmarkedPostsActivity extends BaseActivity {
}
