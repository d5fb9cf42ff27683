// Stand-in for the Facebook SDK exception FacebookException: plain local behaviour, no network.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
