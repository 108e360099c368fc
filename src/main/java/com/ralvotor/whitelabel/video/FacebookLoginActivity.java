/*
 * The SDK is initialised and the callback registered before the login starts, because the login
 * screen reports back through this activity's onActivityResult. That method forwards the result to
 * the same callback manager, which calls LoginCallback. LoginCallback holds the activity and calls
 * handleFacebookAccessToken only when a token came back. Only the public_profile read permission
 * is asked for.
 */
package com.ralvotor.whitelabel.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

import java.util.Arrays;

/**
 * Facebook sign-in: starts the login at once and returns the access token to the caller as the
 * "access_token" result extra.
 */
public class FacebookLoginActivity extends BaseActivity {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK has to be initialised before CallbackManager and LoginManager are used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Registering before logInWithReadPermissions puts the callback in place before any login
        // result can arrive.
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login result never reaches LoginCallback and onSuccess never
        // runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void handleFacebookAccessToken(AccessToken token) {
        setResult(RESULT_OK, new Intent().putExtra("access_token", token.getToken()));
        // Calling finish right after setResult delivers RESULT_OK and the token to the activity
        // that started this one for a result.
        finish();
    }

    static class LoginCallback
      implements FacebookCallback<LoginResult>
    {
      final FacebookLoginActivity activity;

      LoginCallback(FacebookLoginActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onCancel()
      {
      }

      @Override
      public void onError(FacebookException error)
      {
      }

      @Override
      public void onSuccess(LoginResult result)
      {
        Log.d("Sam onSuccess ", result + " #");
        AccessToken accessToken = result.getAccessToken();
        // A success without a token is ignored, so no result is set.
        if (accessToken != null)
          this.activity.handleFacebookAccessToken(accessToken);
      }
    }
}
