/*
 * Checks the offerwall flow through AppActivity: initOfferwall connects for a user, and
 * showOfferwall shows the content. Once the wall is dismissed, it reports to its Lua function id
 * and releases that function. The static flags connectFails and noContent make the connect or the
 * content request fail. Each flag is cleared in finally so later tests run normally.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartevan.winmoney.util.offerwall.OfferwallManager;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

    @Before
    public void start() throws Exception {
        Lua.launch(OfferwallManager.class);
    }

    @Test
    public void shownAfterInitReportsOnceDismissed() throws Exception {
        AppActivity.initOfferwall("player", 6);
        Lua.idle();
        AppActivity.showOfferwall("player", 7);
        Lua.idle();
        assertEquals("1000", Lua.last(7).getString("method_type"));
        assertEquals("Tapjoy", Lua.last(7).getString("platform"));
        assertTrue(Lua.released(7));
    }

    @Test
    public void notReadySends1003AndConnectsAgain() throws Exception {
        AppActivity.showOfferwall("player", 8);
        // Checked before idling: when not connected, 1003 is sent right away, and a connect is
        // started for the next call to use.
        assertEquals("1003", Lua.last(8).getString("method_type"));
        Lua.idle();
        AppActivity.showOfferwall("player", 9);
        Lua.idle();
        assertEquals("1000", Lua.last(9).getString("method_type"));
    }

    @Test
    public void aFailureAfterTheReportReachesNoReleasedFunction() throws Exception {
        Tapjoy.connectFails = true;
        try {
            // not connected: 1003, then connecting fails
            AppActivity.showOfferwall("player", 8);
            Lua.idle();
        } finally {
            Tapjoy.connectFails = false;
        }
        // Only the 1003 report reaches function 8; the failed connect sends nothing more to it.
        assertEquals(1, Lua.sent(8).size());
        assertEquals("1003", Lua.last(8).getString("method_type"));

        AppActivity.initOfferwall("player", 6);
        Lua.idle();
        TJPlacement.noContent = true;
        try {
            // dismissed, then the next request brings no content
            AppActivity.showOfferwall("player", 7);
            Lua.idle();
        } finally {
            TJPlacement.noContent = false;
        }
        // The empty request after the dismissal must not reach function 7 a second time.
        assertEquals(1, Lua.sent(7).size());
        assertEquals("1000", Lua.last(7).getString("method_type"));
    }
}
