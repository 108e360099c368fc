package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.Post;

import java.util.ArrayList;

/**
 * Shell: pages through the stories handed over in {@link #stories}, starting at the "position"
 * extra.
 */
public class StoryDetailActivity extends BaseActivity {
    public static ArrayList<Post> stories = new ArrayList<Post>();
}
