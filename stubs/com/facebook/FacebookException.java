// Stand-in for the Facebook SDK (sign-in service, not reachable): the SDK's unchecked exception.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
