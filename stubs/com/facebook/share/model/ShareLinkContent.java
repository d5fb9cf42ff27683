// Stand-in for the Facebook SDK ShareLinkContent and its builder (obfuscated name a): plain local behaviour, no network.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final Uri contentUrl;
    private final Uri imageUrl;
    private final String contentDescription;
    private final String contentTitle;

    private ShareLinkContent(a builder) {
        this.contentUrl = builder.contentUrl;
        this.imageUrl = builder.imageUrl;
        this.contentDescription = builder.contentDescription;
        this.contentTitle = builder.contentTitle;
    }

    /** Builder. */
    public static final class a {
        private Uri contentUrl;
        private Uri imageUrl;
        private String contentDescription;
        private String contentTitle;

        /** Content URL. */
        public a a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Image URL. */
        public a b(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /** Content description. */
        public a c(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        /** Content title. */
        public a d(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        /** Build. */
        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }
}
