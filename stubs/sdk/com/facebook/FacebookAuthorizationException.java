/* Stand-in for the Facebook SDK: a refused or revoked authorization. */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
