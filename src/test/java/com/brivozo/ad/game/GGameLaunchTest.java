/*
 * Checks that resuming StartActivity shows the Launch interstitial once, 4 s after setup. Neither
 * a later interstitial's close nor a pause and resume shows it again.
 */
package com.brivozo.ad.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivozo.ad.TestEnv;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GGameLaunchTest {

    @Test
    public void resumeShowsLaunchAfterFourSecondsAndNeverAgainOnceItClosed() throws Exception {
        TestEnv.startServer();
        ByteArrayOutputStream out = TestEnv.captureOut();
        // setup() runs create, start and resume, and the resume schedules Launch.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        String launchShown = "GSdk.onAdImpressed {\"adSite\":\"Launch\"}";

        // 3.9 s and then 0.2 s more bracket the 4 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(0, GGameFullScreenTest.count(out.toString(), launchShown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, GGameFullScreenTest.count(out.toString(), launchShown));

        // neither another interstitial's close nor a later resume brings Launch back
        GGame.getInstance().displayAd("EveryLevel", 5);
        // 5 s is past the 4 s a closed interstitial would need to bring Launch back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, GGameFullScreenTest.count(out.toString(), launchShown));
        // Proves the EveryLevel ad really played and closed once, so the single Launch is not
        // explained by the display never happening.
        assertEquals(1, GGameFullScreenTest.count(out.toString(), "GSdk.onAdClosed {\"adSite\":\"EveryLevel\"}"));
    }
}
