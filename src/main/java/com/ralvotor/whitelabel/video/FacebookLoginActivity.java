package com.ralvotor.whitelabel.video;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

import java.util.Arrays;

/**
 * Facebook sign-in: starts the login at once and returns the access token to the caller as the
 * "access_token" result extra. FacebookLoginActivity$1 is its login callback, kept as a top-level
 * file, so this class must not declare anonymous classes of its own (their names would clash).
 */
public class FacebookLoginActivity extends BaseActivity {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginActivity$1(this));
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void handleFacebookAccessToken(AccessToken token) {
        setResult(RESULT_OK, new Intent().putExtra("access_token", token.getToken()));
        finish();
    }
}
