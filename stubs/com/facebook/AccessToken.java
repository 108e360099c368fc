// Stand-in for the Facebook SDK (sign-in service, not reachable): an access token; only the stand-in sign-in issues one.
package com.facebook;

public final class AccessToken {
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
