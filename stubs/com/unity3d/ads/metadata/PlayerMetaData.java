/* Stand-in for Unity Ads' PlayerMetaData (the Unity Ads SDK is not served here): the server id is
 * accepted and commit does nothing, as no ad server is reached. */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {
    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
    }

    public void commit() {
    }
}
