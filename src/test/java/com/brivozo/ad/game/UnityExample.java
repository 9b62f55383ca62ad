/*
 * Plays the game side against a local server that must already be running, and prints each call it
 * makes so the output reads as an exchange with the bridge. It waits for the ad config, then
 * requests and shows a banner. It plays an interstitial and a rewarded ad, hides and shows the
 * banner, then pauses and resumes the activity and requests a banner again.
 */
package com.brivozo.ad.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.brivozo.ad.TestEnv;
import com.brivozo.ad.sdk.internal.AdHelper;
import com.ms.cps.core.util.SpAdUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Unity's part against the stand-in server of the README: start it first. Not run by the
 * default test command; each line "UnityPlayer <- GSdk..." is what Unity received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void playAsUnity() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        final GGame game = GGame.getInstance();

        // Availability answers depend on the config fetched from the server, so nothing is
        // requested until it is saved.
        TestEnv.await(() -> SpAdUtil.getResponseAdConfig() != null);
        requestBanner(game);

        System.out.println("Unity -> EveryLevel");
        // Each displayAd is guarded by adAvailable, in the order a game caller would follow.
        if (game.adAvailable("EveryLevel", 1)) {
            game.displayAd("EveryLevel", 1);
        }
        System.out.println("Unity -> RewardedLevel");
        if (game.adAvailable("RewardedLevel", 2)) {
            game.displayAd("RewardedLevel", 2);
        }
        // 4 s covers the delayed Launch that a closed interstitial schedules.
        idleFor(4);

        System.out.println("Unity -> hides and shows the banner");
        game.changeSiteVisibility("banner", View.GONE);
        game.changeSiteVisibility("banner", View.VISIBLE);

        System.out.println("Unity -> pause, then resume");
        controller.pause();
        // Looper time passes while paused, so anything due in those 10 s runs before the resume.
        idleFor(10);
        controller.resume();
        requestBanner(game);
        // the statistics upload of the ad events runs on its own thread
        Thread.sleep(1000);
    }

    private static void requestBanner(GGame game) throws Exception {
        // Prints the first answer whatever it is, then waits below until the ad manager itself has
        // a banner ready.
        System.out.println("Unity -> adAvailable(banner): " + game.adAvailable("banner", 100));
        TestEnv.await(() -> AdHelper.getAdManager().adAvailable(null, "banner", 100, false));
        System.out.println("Unity waits 15 s: the bridge shows the banner");
        idleFor(15);
    }

    /**
     * Advances the main looper's clock and runs the tasks due within it, without real waiting.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
