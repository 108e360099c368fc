package com.ralvotor.whitelabel.video;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Login callback for the activity; cancel and error are ignored, so only a successful login with a
 * token has any effect.
 */
class FacebookLoginActivity$1
  implements FacebookCallback<LoginResult>
{
  final FacebookLoginActivity activity;

  FacebookLoginActivity$1(FacebookLoginActivity activity)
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
    // The result is written to the debug log before the token is read.
    Log.d("Sam onSuccess ", result + " #");
    AccessToken accessToken = result.getAccessToken();
    // A login that returns no access token is dropped without a callback to the activity.
    if (accessToken != null)
      this.activity.handleFacebookAccessToken(accessToken);
  }
}
