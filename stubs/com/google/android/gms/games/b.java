// Stand-in for the Google Play games entry point (Games, obfuscated name b): plain local behaviour, no network.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.c;

public final class b {
    private b() {
    }

    /** Sign out. */
    public static void b(c client) {
        client.c();
    }

    /** Achievements. */
    public static final class g {
        private g() {
        }

        /** Achievements intent. */
        public static Intent a(c client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    /** Leaderboards. */
    public static final class j {
        private j() {
        }

        /** Leaderboards intent. */
        public static Intent a(c client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}
