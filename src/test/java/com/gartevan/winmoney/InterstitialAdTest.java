/*
 * Checks the full-screen ad flow: initInterstitial starts a load, and showInterstitial shows a
 * loaded ad. Once the ad is dismissed, it reports to the Lua function id it was given and releases
 * that function. The InterstitialAdManager singleton is reset at launch, so each test begins with
 * nothing loaded.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.InterstitialAd;
import com.gartevan.winmoney.util.interstitial.InterstitialAdManager;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    @Before
    public void start() throws Exception {
        Lua.launch(InterstitialAdManager.class);
    }

    @Test
    public void shownAfterTheLoadReportsOnceDismissed() throws Exception {
        AppActivity.initInterstitial(3);
        Lua.idle();
        AppActivity.showInterstitial(4);
        Lua.idle();
        JSONObject sent = Lua.last(4);
        assertEquals("1000", sent.getString("method_type"));
        assertEquals("0", sent.getString("is_click"));
        // One report only, and the function is released after it.
        assertEquals(1, Lua.sent(4).size());
        assertTrue(Lua.released(4));
    }

    @Test
    public void beforeALoadNothingShowsAndALoadStarts() throws Exception {
        // Nothing is loaded yet, so this show sends nothing but starts a load that the next show
        // can use.
        AppActivity.showInterstitial(5);
        Lua.idle();
        assertEquals(0, Lua.sent(5).size());
        AppActivity.showInterstitial(6);
        Lua.idle();
        assertEquals("1000", Lua.last(6).getString("method_type"));
    }

    @Test
    public void aFailedReloadAfterTheDismissalLeavesTheReleasedFunctionAlone() throws Exception {
        AppActivity.initInterstitial(3);
        Lua.idle();
        // A static flag on the ad class makes loads fail with no fill; it is reset in finally so
        // other tests load normally.
        InterstitialAd.noFill = true;
        try {
            AppActivity.showInterstitial(4);
            Lua.idle();
        } finally {
            InterstitialAd.noFill = false;
        }
        // The failure after the dismissal must not call function 4 again, since it was already
        // released.
        assertEquals(1, Lua.sent(4).size());
        assertEquals("1000", Lua.last(4).getString("method_type"));
    }
}
