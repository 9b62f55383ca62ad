/*
 * Shows the library's call sequence. A session of tracked ads is built, ViewTracker sorts them
 * into visible and hidden ids, and the visible ids go to ViewTaskSender to report impressions and
 * clicks. Each ad's decoded payloads are then printed. With one visible banner it ends with two
 * impressions and one click on banner and nothing on hidden.
 */
package com.c.a.a.a.viewtracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.admeasure.sdk.library.core.session.AdSession;
import com.brivozo.ad.TestEnv;
import com.c.a.a.a.viewtracking.task.TaskQueue;

import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The library as its caller uses it. Run: mvn -B test -Dtest=ViewTrackingExample
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTrackingExample {

    @Test
    public void trackAndReport() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout content = new FrameLayout(controller.get());
        final FakeAd banner = new FakeAd("banner", new View(controller.get()));
        FakeAd hidden = new FakeAd("hidden", new View(controller.get()));
        // Made INVISIBLE before the check, so this ad lands in the hidden ids.
        hidden.getView().setVisibility(View.INVISIBLE);
        content.addView(banner.getView());
        content.addView(hidden.getView());
        controller.get().setContentView(content);
        // Without window focus every ad would count as hidden.
        controller.windowFocusChanged(true);
        AdSession session = FakeAd.session(banner, hidden);

        ViewTracker tracker = new ViewTracker(session);
        tracker.checkViews();
        System.out.println("visible ids: " + tracker.getVisibleIds() + ", hidden ids: " + tracker.getHiddenIds());

        ViewTaskSender sender = new ViewTaskSender(session, new TaskQueue());
        // The data holds only the visible count, 1 here, so repeated impressions carry identical
        // data.
        JSONObject views = new JSONObject().put("visible", tracker.getVisibleIds().size());
        sender.sendImpressions(views, tracker.getVisibleIds(), 1);
        sender.sendImpressions(views, tracker.getVisibleIds(), 2); // unchanged: skipped
        sender.sendClicks(new JSONObject().put("x", 10), tracker.getVisibleIds(), 3);
        sender.sendAll();
        sender.sendImpressions(views, tracker.getVisibleIds(), 4); // reported again
        // Waiting for the second impression covers every earlier task, because the queue delivers
        // in order.
        TestEnv.await(() -> banner.impressions.size() == 2);

        for (FakeAd ad : new FakeAd[] {banner, hidden}) {
            System.out.println(ad.getId() + " impressions: " + ad.impressions.stream().map(FakeAd::decode)
                    .collect(Collectors.toList()) + ", clicks: " + ad.clicks.stream().map(FakeAd::decode)
                    .collect(Collectors.toList()));
        }
        // Clicks are never skipped: one sent, one received.
        assertEquals(1, banner.clicks.size());
    }
}
