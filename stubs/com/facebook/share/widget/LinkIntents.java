/* Helper for the stand-in share dialogs (not part of the Facebook SDK): the plain-text send intent for a link. */
package com.facebook.share.widget;

import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

final class LinkIntents {
    private LinkIntents() {
    }

    static Intent send(ShareLinkContent content) {
        String link = content.getLink() == null ? "" : content.getLink().toString();
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
    }
}
