/*
 * Exercises AdManager directly against a MockWebServer. The first load fetches an offer for the
 * banner slot, and the second reuses the stored offer. Display consumes it. An empty offer, the
 * spent max_count, a site without slots and an HTTP 500 each arrive as onAdLoadError with their
 * own code. The test is its own IAdListener and records every callback as a line in heard, which
 * the awaits poll.
 */
package com.brivozo.ad.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brivozo.ad.TestEnv;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;
import com.brivozo.ad.sdk.SlotUtils;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.net.GsonHolder;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.util.SpAdUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest implements IAdListener {
    /**
     * One server for the whole class; its URL goes into cps.base_url before the test, so the SDK's
     * requests arrive there.
     */
    private static final MockWebServer server = new MockWebServer();
    /**
     * One ad whose content is empty, so the displayed text has to fall back to the title.
     */
    private static final String OFFER = "{\"code\":0,\"data\":{\"ads\":[{\"title\":\"Title\",\"content\":\"\"}]}}";

    /**
     * Copy-on-write because callbacks may arrive off the test thread while the awaits read the
     * list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * The shared instance from AdHelper, so offers stored by one load remain for the next.
     */
    private final AdManager manager = AdHelper.getAdManager();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        System.setProperty("cps.base_url", server.url("/").toString());
    }

    @Test
    public void loadsCountsStoresShowsAndReportsEachFailure() throws Exception {
        ContextManager.init(RuntimeEnvironment.getApplication());
        SpAdUtil.saveAdAppKey("demo-app");
        // max_count 2 allows exactly two network loads for banner before the count is spent.
        SpAdUtil.saveResponseAdConfig(GsonHolder.gson().fromJson("{\"expire_interval_time\":3600000,"
                + "\"ad_config\":[{\"ad_type\":\"banner\",\"pid\":\"p1\",\"max_count\":2}]}", AdConfigCache.class));
        MAdContainer container = new MAdContainer(RuntimeEnvironment.getApplication());

        server.enqueue(new MockResponse().setBody(OFFER));
        load("banner", SlotUtils.getSlotsByAdSite("banner"), container);
        // 7 is the load start set in loadParams, echoed back as the entry's out time.
        TestEnv.await(() -> heard.contains("loaded banner 7"));
        // The first recorded request body must carry the saved app key, the pid p1 and the ad
        // type.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"app_id\":\"demo-app\",\"pid\":\"p1\",\"ad_type\":\"banner\""));
        assertTrue(manager.adAvailable(null, "banner", 0, false));

        // the stored offer answers a second load without a request
        load("banner", SlotUtils.getSlotsByAdSite("banner"), container);
        TestEnv.await(() -> heard.size() == 2);
        assertEquals(1, server.getRequestCount());

        // shown once, with the content fallback; the stored offer is cleared
        manager.displayAd(null, "banner", 0, false);
        // The title appears twice: once as itself and once in place of the empty content.
        assertEquals("Title\nTitle", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(heard.contains("impressed banner"));
        assertFalse(manager.adAvailable(null, "banner", 0, false));
        container.getChildAt(0).performClick();
        assertTrue(heard.contains("clicked banner"));

        // the next load asks again: an empty offer, then the count (2) is spent
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"ads\":[]}}"));
        load("banner", SlotUtils.getSlotsByAdSite("banner"), container);
        TestEnv.await(() -> heard.contains("error banner 3 7"));
        load("banner", SlotUtils.getSlotsByAdSite("banner"), container);
        TestEnv.await(() -> heard.contains("error banner 2 7"));
        // The third load made no request, so the total stays at 2.
        assertEquals(2, server.getRequestCount());
        // the spent count was kept in the stored config
        SpAdUtil.saveResponseAdConfig(null);
        assertTrue(SpAdUtil.getAdConfig("banner").isExpireCount());

        // a site with no slot, and a failed request
        load("EveryLevel", SlotUtils.getSlotsByAdSite("EveryLevel"), null);
        TestEnv.await(() -> heard.contains("error EveryLevel 1 7"));
        server.enqueue(new MockResponse().setResponseCode(500));
        // A new config gives site other the pid p2 with max_count 1, so the queued 500 is its
        // first request.
        SpAdUtil.saveResponseAdConfig(GsonHolder.gson().fromJson("{\"expire_interval_time\":3600000,"
                + "\"ad_config\":[{\"ad_type\":\"other\",\"pid\":\"p2\",\"max_count\":1}]}", AdConfigCache.class));
        load("other", Collections.singletonList(new MSlot("p2", "other")), null);
        // An HTTP failure is reported as 0x2000 combined with the status: 8192 | 500 = 8692.
        TestEnv.await(() -> heard.contains("error other " + (0x2000 | 500) + " 7"));
    }

    /**
     * Every request uses the given site and slots, the load start 7 and this test as listener;
     * loads that are never displayed pass a null container.
     */
    private void load(final String site, final List<MSlot> slots, final MAdContainer container) {
        manager.loadAd(null, new IRequest() {
            @Override
            public List<MSlot> adSlots() {
                return slots;
            }

            @Override
            public MLoadParams loadParams() {
                MLoadParams params = new MLoadParams();
                params.setAppSite(site);
                params.setAdContainer(container);
                params.setLoadStart(7);
                params.setiAdListener(AdManagerTest.this);
                return params;
            }
        });
    }

    @Override
    public void onAdLoaded(MAdEntry entry) {
        heard.add("loaded " + entry.getAppSite() + " " + entry.getOutTime());
    }

    @Override
    public void onAdClicked(MAdEntry entry) {
        heard.add("clicked " + entry.getAppSite());
    }

    @Override
    public void onAdClosed(MAdEntry entry) {
    }

    @Override
    public void onAdImpressed(MAdEntry entry) {
        heard.add("impressed " + entry.getAppSite());
    }

    @Override
    public void onAdPlayCompleted(MAdEntry entry) {
    }

    @Override
    public void onAdLoadError(String site, String errCode, long adReqTime, String error) {
        heard.add("error " + site + " " + errCode + " " + adReqTime);
    }
}
