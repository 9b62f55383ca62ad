/*
 * Checks the interstitial site EveryLevel and the rewarded site RewardedLevel through GGame and
 * the mediation SDK under Robolectric. It covers availability, the order of the impressed,
 * completed and closed messages, reward reporting, and the Launch interstitial that a closed
 * interstitial schedules 4 s later. Messages are read from the copy of System.out.
 */
package com.brivozo.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivozo.ad.TestEnv;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GGameFullScreenTest {

    @Test
    public void interstitialAndRewardedSitesPlayThroughTheMediationSdk() throws Exception {
        TestEnv.startServer();
        ByteArrayOutputStream out = TestEnv.captureOut();
        // created, not resumed: only a closed interstitial schedules Launch
        Robolectric.buildActivity(StartActivity.class).create();
        GGame game = GGame.getInstance();

        assertTrue(game.adAvailable("EveryLevel", 1));
        assertTrue(game.adAvailable("RewardedLevel", 2));
        // An empty site name is never available.
        assertFalse(game.adAvailable("", 3));

        game.displayAd("EveryLevel", 1);
        // idle() runs the display callbacks posted to the main looper before the output is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertInOrder(out.toString(), "onAdImpressed {\"adSite\":\"EveryLevel\"}", "onAdClosed {\"adSite\":\"EveryLevel\"}");
        // a new interstitial is loaded once one closes
        assertTrue(game.adAvailable("EveryLevel", 4));

        game.displayAd("RewardedLevel", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertInOrder(out.toString(), "onAdImpressed {\"adSite\":\"RewardedLevel\"}",
                "onAdPlayCompleted {\"adSite\":\"RewardedLevel\"}", "onAdClosed {\"adSite\":\"RewardedLevel\"}");
        // a reward under the default placement reports the requested site
        game.onRewardedVideoAdRewarded(new com.ironsource.b.e.k("DefaultRewardedVideo"));
        assertEquals(2, count(out.toString(), "GSdk.onAdPlayCompleted {\"adSite\":\"RewardedLevel\"}"));

        // Launch follows 4 s after the EveryLevel interstitial closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(out.toString().contains("\"Launch\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, count(out.toString(), "GSdk.onAdClosed {\"adSite\":\"Launch\"}"));
    }

    /**
     * Each message once more after the one before it; the in-process server prints in between.
     */
    private static void assertInOrder(String text, String... messages) {
        // Each search starts at the previous match's start rather than its end, which is enough
        // because each message differs from the one before it.
        int from = 0;
        for (String message : messages) {
            from = text.indexOf("GSdk." + message, from);
            assertTrue(message, from >= 0);
        }
    }

    static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so n matches always give n+1 pieces;
        // Pattern.quote makes braces and quotes literal. Example: "xAyA" split on "A" gives x, y
        // and "", so 3 - 1 = 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
