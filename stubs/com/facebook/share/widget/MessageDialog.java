/* Stand-in for the Facebook SDK's MessageDialog (the Facebook SDK is not served here):
   sends a link to the messenger app, which can only be done when an installed activity handles that intent. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class MessageDialog {
    public static final String MESSENGER_PACKAGE = "com.facebook.orca";

    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    /** Can show: true only when an activity on the device handles the messenger intent. */
    public boolean canShow(ShareLinkContent content) {
        return content != null && activity.getPackageManager().resolveActivity(intent(content), 0) != null;
    }

    /** Shows the messenger screen for the content. */
    public void show(ShareLinkContent content) {
        activity.startActivity(intent(content));
    }

    private static Intent intent(ShareLinkContent content) {
        return LinkIntents.send(content).setPackage(MESSENGER_PACKAGE);
    }
}
