package com.ralvotor.whitelabel.commonActivites;

/**
 * Shell: the About Us page.
 */
public class CustomMenuActivity extends BaseActivity {
}
