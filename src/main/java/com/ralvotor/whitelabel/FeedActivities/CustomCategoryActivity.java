package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: the header's custom category and its sub-categories (extra "custom_cat_object").
 */
public class CustomCategoryActivity extends BaseActivity {
}
