// Stand-in for the Facebook SDK exception (FacebookException, obfuscated name h): plain local behaviour, no network.
package com.facebook;

public class h extends RuntimeException {
    public h(String message) {
        super(message);
    }
}
