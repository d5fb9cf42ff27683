// Stand-in for the Facebook SDK app invite dialog AppInviteDialog (its result type only): plain local behaviour, no network.
package com.facebook.share.widget;

public class AppInviteDialog {
    /** The result of an app invite. */
    public static final class Result {
    }
}
