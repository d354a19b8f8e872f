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

    /** Builder: a(link), a() builds. */
    public static class a {
        private Uri link;

        public a a(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent a() {
            return new ShareLinkContent(link);
        }
    }
}
