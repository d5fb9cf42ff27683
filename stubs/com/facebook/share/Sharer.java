// Stand-in for the Facebook SDK sharer interface and its result types: plain local behaviour, no network.
package com.facebook.share;

/**
 * The result of a share is {@code Sharer.a}; it is reached by callers as {@code com.facebook.share.a.a}
 * through the share dialog {@link a}, which implements this interface. {@code a.b} is the result of an
 * app invite.
 */
public interface Sharer {
    final class a {
        public static final class b {
        }
    }
}
