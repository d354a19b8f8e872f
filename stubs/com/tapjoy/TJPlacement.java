/* Stand-in for Tapjoy's TJPlacement (the Tapjoy SDK is not served here): every request brings content,
 * showing it plays show, video start/complete and dismiss; callbacks are posted to the main looper.
 * Tests may set noContent (requests succeed with no content) or closedEarly (the video is closed
 * before it completes). */
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    /** Test switch only: when true, requests succeed but bring no content. */
    public static boolean noContent = false;
    /** Test switch only: when true, the player closes the content before its video completes. */
    public static boolean closedEarly = false;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void requestContent() {
        final boolean content = !noContent;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                contentAvailable = content;
                listener.onRequestSuccess(TJPlacement.this);
                if (content) {
                    contentReady = true;
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    /** Uses the content up until the next requestContent; without content nothing happens. */
    public void showContent() {
        if (!contentReady) return;
        contentAvailable = false;
        contentReady = false;
        final boolean completed = !closedEarly;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                    if (completed) {
                        videoListener.onVideoComplete(TJPlacement.this);
                    }
                }
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
