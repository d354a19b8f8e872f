/* Stand-in for the Facebook SDK's ShareLinkContent (the Facebook SDK is not served here): a link to share. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final Uri link;

    private ShareLinkContent(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }

    public static class Builder {
        private Uri link;

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(link);
        }
    }
}
