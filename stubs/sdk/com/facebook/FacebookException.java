// Stand-in for the Facebook SDK's FacebookException (Facebook login is a sign-in service that can't be
// reached here): a failed login.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
