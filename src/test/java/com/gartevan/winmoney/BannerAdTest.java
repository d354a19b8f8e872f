/*
 * Drives the bottom banner through AppActivity's static calls and checks where its view lands,
 * that a new show replaces the old view, and what a click reports to Lua. Each test resets the
 * BannerAdManager singleton at launch. It then calls initBanner with a switch, a second value and
 * Lua function id 2, which receives the reports. Idling the main looper lets the ad load and the
 * show run their posted work.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gartevan.winmoney.util.banner.BannerAdManager;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = Lua.launch(BannerAdManager.class);
    }

    /**
     * Counts every child carrying the banner id, since findViewById returns only the first match
     * and would hide a duplicate.
     */
    private static int banners(FrameLayout container) {
        int n = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getId() == R.id.native_banner_ad) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void bannerSitsAtTheBottomIsReplacedByTheNextShowAndReportsClicks() throws Exception {
        AppActivity.initBanner("on", "60", 2);
        Lua.idle();
        AppActivity.showBanner("home");
        Lua.idle();
        FrameLayout top = activity.getTopFrameLayout();
        View first = top.findViewById(R.id.native_banner_ad);
        // The banner is expected as a direct child of the top layout, with bottom gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) first.getLayoutParams()).gravity);

        AppActivity.showBanner("home");
        Lua.idle();
        View second = top.findViewById(R.id.native_banner_ad);
        // A second show must build a new view and remove the old one: a different object, and
        // still exactly one banner in the layout.
        assertNotSame(first, second);
        assertEquals(1, banners(top));

        second.performClick();
        Lua.idle();
        // Clicks are reported to the function id given to initBanner, with the show's place name
        // as action.
        JSONObject sent = Lua.last(2);
        assertEquals("1000", sent.getString("method_type"));
        assertEquals("1", sent.getString("is_click"));
        assertEquals("home", sent.getString("action"));
    }

    @Test
    public void aShowBeforeTheFirstAdHasLoadedShowsItOnceLoaded() throws Exception {
        AppActivity.initBanner("on", "60", 2);
        // No idle between init and show, so the show is issued while the first load is still
        // pending and must be kept until it completes.
        AppActivity.showBanner("home");
        Lua.idle();
        assertEquals(1, banners(activity.getTopFrameLayout()));
    }

    @Test
    public void switchedOffShowsNothing() throws Exception {
        AppActivity.initBanner("off", "60", 2);
        Lua.idle();
        AppActivity.showBanner("home");
        Lua.idle();
        assertEquals(0, banners(activity.getTopFrameLayout()));
    }

    @Test
    public void openWebPageShowsThePageWhoseContainerTakesTheBanner() throws Exception {
        AppActivity.initBanner("on", "60", 2);
        AppActivity.openWebPage("https://example.com/page");
        // openWebPage only starts an activity; the test builds ActiveWebActivity from that
        // recorded intent to run it.
        ActivityController<ActiveWebActivity> web = Robolectric.buildActivity(ActiveWebActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        FrameLayout container = web.get().getContainer();
        assertEquals("https://example.com/page", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
        Lua.idle();
        AppActivity.showBanner("web");
        Lua.idle();
        // While the page is up, the banner goes into the page's container and not into the game's
        // top layout.
        assertNotNull(container.findViewById(R.id.native_banner_ad));
        assertNull(activity.getTopFrameLayout().findViewById(R.id.native_banner_ad));
        web.destroy();
    }
}
