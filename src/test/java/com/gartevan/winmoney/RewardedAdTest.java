package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.facebook.ads.RewardedVideoAd;
import com.gartevan.winmoney.util.ads.AdManager;
import com.inmobi.ads.InMobiInterstitial;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.warren.Vungle;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    @Before
    public void start() throws Exception {
        Lua.launch(AdManager.class);
    }

    /**
     * The switches are static, so without this reset a failing or early-closing network would
     * carry into whichever test runs next.
     */
    @After
    public void networksAnswerAgain() {
        Tapjoy.connectFails = false;
        Vungle.neverAnswers = false;
        RewardedVideoAd.closedEarly = false;
        InMobiInterstitial.closedEarly = false;
        AppLovinIncentivizedInterstitial.closedEarly = false;
        TJPlacement.closedEarly = false;
    }

    /**
     * Counts the results sent to one function that match both the method type and the platform; a
     * result lacking either key makes getString throw a JSONException.
     */
    private static int count(int function, String methodType, String platform) throws Exception {
        int n = 0;
        for (JSONObject sent : Lua.sent(function)) {
            if (sent.getString("method_type").equals(methodType) && sent.getString("platform").equals(platform)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachOfTheNineNetworksShowsAnAdInTurn() throws Exception {
        String[] networks = {"Mintegral", "Google", "Tapjoy", "Facebook", "Unity", "Inmobi", "Vungle", "IronSource", "Applovin"};
        // The list ends with a name outside the nine, and the final size check expects exactly
        // nine results, so that entry must send neither an ad nor an error.
        AppActivity.startAd(String.join(",", networks) + ",Unknown", 0, 1);
        for (String network : networks) {
            // Idling first lets the previous load or show finish, so each showAd finds the next
            // network's ad loaded.
            Lua.idle();
            AppActivity.showAd("level", 1);
            Lua.idle();
            JSONObject result = Lua.last(1);
            assertEquals("1000", result.getString("method_type"));
            assertEquals(network, result.getString("platform"));
            assertEquals("1", result.getString("is_complete"));
        }
        assertEquals(networks.length, Lua.sent(1).size());
    }

    @Test
    public void anAdClosedBeforeItsVideoEndsIsNotComplete() throws Exception {
        // The same four networks are listed below; each must report is_complete "0" when its
        // player closes early.
        RewardedVideoAd.closedEarly = true;
        InMobiInterstitial.closedEarly = true;
        AppLovinIncentivizedInterstitial.closedEarly = true;
        TJPlacement.closedEarly = true;
        String[] networks = {"Facebook", "Inmobi", "Applovin", "Tapjoy"};
        AppActivity.startAd(String.join(",", networks), 0, 1);
        for (String network : networks) {
            Lua.idle();
            AppActivity.showAd("level", 1);
            Lua.idle();
            assertEquals(network, Lua.last(1).getString("platform"));
            assertEquals("0", Lua.last(1).getString("is_complete"));
        }
    }

    @Test
    public void initFailureReportsAndCoolsTheNetworkDown() throws Exception {
        Tapjoy.connectFails = true;
        // Tapjoy fails to connect, so the first result is an initError and the following show is
        // served by Google.
        AppActivity.startAd("Tapjoy,Google", 60, 1);
        Lua.idle();
        assertEquals("initError", Lua.last(1).getString("message"));
        AppActivity.showAd("level", 1);
        Lua.idle();
        assertEquals("Google", Lua.last(1).getString("platform"));
        // the next round skips Tapjoy: no second init, no second error
        assertEquals(1, count(1, "1002", "Tapjoy"));
    }

    @Test
    public void aNetworkThatNeverAnswersTimesOutAndTheNextIsTried() throws Exception {
        Vungle.neverAnswers = true;
        AppActivity.startAd("Vungle,Google", 0, 1);
        Lua.idle();
        // Vungle never calls back, so running the posted work alone sends nothing.
        assertEquals(0, Lua.sent(1).size());
        // Advancing the clock 25 seconds fires the load timeout, and the message below carries
        // that same 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        List<JSONObject> sent = Lua.sent(1);
        assertEquals("1002", sent.get(0).getString("method_type"));
        assertEquals("Vungle", sent.get(0).getString("platform"));
        assertEquals("timeoutError 25", sent.get(0).getString("message"));
        AppActivity.showAd("level", 1);
        Lua.idle();
        assertEquals("Google", Lua.last(1).getString("platform"));
    }

    @Test
    public void showDuringALoadIsServedWhenTheLoadEnds() throws Exception {
        AppActivity.startAd("Google", 0, 1);
        // Lua may give no placement: the show is served all the same
        AppActivity.showAd("", 2);
        assertEquals(0, Lua.sent(2).size());
        Lua.idle();
        assertEquals(1, Lua.sent(2).size());
        assertEquals("1000", Lua.last(2).getString("method_type"));
    }

    @Test
    public void showWithNothingLoadedSends1003AndStartsARound() throws Exception {
        Tapjoy.connectFails = true;
        AppActivity.startAd("Tapjoy", 0, 1);
        Lua.idle();
        // The connect switch is cleared before the show, so the new round it starts can now load
        // Tapjoy.
        Tapjoy.connectFails = false;
        AppActivity.showAd("level", 1);
        // The 1003 result arrives at once, before any idling, because nothing was loaded to show.
        assertEquals("1003", Lua.last(1).getString("method_type"));
        Lua.idle();
        AppActivity.showAd("level", 1);
        Lua.idle();
        assertEquals("1000", Lua.last(1).getString("method_type"));
        assertEquals("Tapjoy", Lua.last(1).getString("platform"));
    }
}
