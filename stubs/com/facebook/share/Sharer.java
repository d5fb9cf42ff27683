// Stand-in for the Facebook SDK sharer interface and its result type: plain local behaviour, no network.
package com.facebook.share;

public interface Sharer {
    /** The result of a share. */
    final class Result {
    }
}
