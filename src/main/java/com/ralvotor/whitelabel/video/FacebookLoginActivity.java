package com.ralvotor.whitelabel.video;

import com.facebook.AccessToken;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: Facebook sign-in. FacebookLoginActivity$1 is its login callback, kept as a top-level
 * file, so this class must not declare anonymous classes of its own (their names would clash).
 */
public class FacebookLoginActivity extends BaseActivity {

    void handleFacebookAccessToken(AccessToken token) {
    }
}
