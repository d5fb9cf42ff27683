// Stand-in for the Facebook SDK ShareLinkContent and its builder: plain local behaviour, no network.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Built content keeps its fields with no getters, so it cannot be read back; the SDK's
 * ShareLinkContent returns its URL from getContentUrl.
 */
public final class ShareLinkContent {
    private final Uri contentUrl;
    private final Uri imageUrl;
    private final String contentDescription;
    private final String contentTitle;

    private ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.imageUrl = builder.imageUrl;
        this.contentDescription = builder.contentDescription;
        this.contentTitle = builder.contentTitle;
    }

    public static final class Builder {
        private Uri contentUrl;
        private Uri imageUrl;
        private String contentDescription;
        private String contentTitle;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
