/* Stand-in for the Facebook SDK's ShareDialog (the Facebook SDK is not served here): shares a link through
   an ACTION_SEND text/plain intent. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Can show: link content can always be shown. */
    public boolean canShow(ShareLinkContent content) {
        return content != null;
    }

    /** Shows the share screen for the content. */
    public void show(ShareLinkContent content) {
        activity.startActivity(LinkIntents.send(content));
    }
}
