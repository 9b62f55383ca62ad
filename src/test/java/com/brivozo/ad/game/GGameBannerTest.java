/*
 * Drives the GGame bridge end to end for the banner site under Robolectric. A saved, unexpired
 * config is used together with the local server. The test checks four things: an early adAvailable
 * is answered later through a printed GSdk callback, the bridge shows the banner once the looper
 * advances, a click opens the click URL and reaches the statistics upload, and visibility calls
 * map onto the banner's holder view. All assertions read the copy of System.out.
 */
package com.brivozo.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brivozo.ad.TestEnv;
import com.brivozo.ad.sdk.MAdContainer;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.net.GsonHolder;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.util.SpAdUtil;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GGameBannerTest {

    @Test
    public void bannerRequestedBeforeInitLoadsShowsAndReportsClicks() throws Exception {
        // Started first so the base URL property is in place before the SDK reads it.
        TestEnv.startServer();
        final ByteArrayOutputStream out = TestEnv.captureOut();
        // a config saved by an earlier run, still unexpired
        ContextManager.init(RuntimeEnvironment.getApplication());
        // The saved config gives banner the pid saved_pid, a one-hour expiry of 3600000 ms and a
        // max_count of 5.
        SpAdUtil.saveResponseAdConfig(GsonHolder.gson().fromJson("{\"expire_interval_time\":3600000,"
                + "\"ad_config\":[{\"ad_type\":\"banner\",\"pid\":\"saved_pid\",\"max_count\":5}]}", AdConfigCache.class));

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();
        // Unity asks before onInit: cached, replayed on onInit
        assertFalse(GGame.getInstance().adAvailable("banner", 1234));
        TestEnv.await(() -> out.toString().contains("GSdk.onAdAvailable {\"adSite\":\"banner\",\"adReqTime\":1234}"));
        // Once the callback has printed, a banner is loaded, so a new request time (1235) now gets
        // true.
        assertTrue(GGame.getInstance().adAvailable("banner", 1235));

        // Advancing 15 s of looper time runs the bridge's delayed display of the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(out.toString().contains("GSdk.onAdImpressed {\"adSite\":\"banner\"}"));
        // A shown banner is used up, so the next request finds none available.
        assertFalse(GGame.getInstance().adAvailable("banner", 1236));

        // The walk from the content view's first child, to its first child, to the MAdContainer
        // follows how the activity nests the banner; a layout change there breaks these casts.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        banner = (ViewGroup) banner.getChildAt(0);
        MAdContainer container = (MAdContainer) banner.getChildAt(0);
        // Clicking the ad view inside the container prints onAdClicked and starts a VIEW intent.
        container.getChildAt(0).performClick();
        assertTrue(out.toString().contains("GSdk.onAdClicked {\"adSite\":\"banner\"}"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The click URL ends with the pid and "-0", here saved_pid-0.
        assertTrue(opened.getDataString().endsWith("/click/saved_pid-0"));
        // the impression and the click reach the statistics upload
        TestEnv.await(() -> out.toString().contains("{\"event\":\"adImpression\"")
                && out.toString().contains("{\"event\":\"adClick\""));

        // INVISIBLE from the game side is expected to hide the holder as GONE; idle() runs the
        // change posted to the main looper.
        GGame.getInstance().changeSiteVisibility("banner", View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        GGame.getInstance().changeSiteVisibility("banner", View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // the request after the shown banner keeps its container, the only one
        assertEquals(1, banner.getChildCount());
        assertEquals(container, banner.getChildAt(0));
    }
}
