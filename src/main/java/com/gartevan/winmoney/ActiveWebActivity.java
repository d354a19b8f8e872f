package com.gartevan.winmoney;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows the web page named by the intent's "url". Its container also takes the banner ad while
 * the page is open.
 */
public class ActiveWebActivity extends Activity {
    /**
     * The page that is open, or null; AppActivity shows the banner here while it is set.
     */
    public static ActiveWebActivity current;

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        WebView webView = new WebView(this);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(container);
        webView.loadUrl(getIntent().getStringExtra("url"));
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public FrameLayout getContainer() {
        return container;
    }
}
