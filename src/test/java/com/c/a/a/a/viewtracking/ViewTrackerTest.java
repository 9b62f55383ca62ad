/*
 * Tests ViewTracker in a Robolectric activity. checkViews sorts active ads into visible and hidden
 * ids by their view, its ancestors and window focus. Views are labelled root, underlying or
 * obstruction. popViewSite and popViewAdIds hand out each visible record once until reset. Each
 * test builds its views in a FrameLayout that checked() sets as content.
 */
package com.c.a.a.a.viewtracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewTrackerTest {
    /**
     * setup() creates, starts and resumes the activity, so views get a window and a decor view.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final FrameLayout content = new FrameLayout(controller.get());

    /**
     * Each view is added to content at creation, so it is attached as soon as content is set.
     */
    private View view(int visibility) {
        View view = new View(controller.get());
        view.setVisibility(visibility);
        content.addView(view);
        return view;
    }

    /** Shows the content, gives the window focus or not, and checks the ads' views. */
    private ViewTracker checked(boolean focus, FakeAd... ads) {
        // Attaching content under the decor view gives the visibility checks a real chain of
        // ancestors to walk.
        controller.get().setContentView(content);
        controller.windowFocusChanged(focus);
        ViewTracker tracker = new ViewTracker(FakeAd.session(ads));
        tracker.checkViews();
        return tracker;
    }

    @Test
    public void checkViewsSortsActiveAdsIntoVisibleAndHiddenIds() {
        FakeAd inactive = new FakeAd("c", view(View.VISIBLE));
        inactive.active = false;
        ViewTracker tracker = checked(true, new FakeAd("a", view(View.VISIBLE)),
                new FakeAd("b", view(View.INVISIBLE)), inactive);
        // a is visible; b's INVISIBLE view makes it hidden; the inactive c lands in neither set
        // despite its visible view.
        assertEquals(Collections.singleton("a"), tracker.getVisibleIds());
        assertEquals(Collections.singleton("b"), tracker.getHiddenIds());
    }

    @Test
    public void adWithoutWindowFocusOrWithHiddenAncestorIsHiddenAndAddsNoRootViews() {
        View ad = view(View.VISIBLE);
        // Without window focus even a VISIBLE view counts as hidden.
        ViewTracker tracker = checked(false, new FakeAd("a", ad));
        assertEquals(Collections.singleton("a"), tracker.getHiddenIds());

        // Hiding the parent hides the ad, although the ad's own view is still VISIBLE.
        content.setVisibility(View.GONE);
        tracker = checked(true, new FakeAd("a", ad));
        assertEquals(Collections.singleton("a"), tracker.getHiddenIds());
        // A hidden ad adds nothing to the root chain, so its view is underlying and it has no site
        // to pop.
        assertEquals(ViewType.UNDERLYING_VIEW, tracker.getViewState(ad));
        assertNull(tracker.popViewSite(ad));
    }

    @Test
    public void viewStateIsRootOnVisibleChainElseUnderlyingOrObstructionUntilReset() {
        View ad = view(View.VISIBLE);
        View other = view(View.VISIBLE);
        ViewTracker tracker = checked(true, new FakeAd("a", ad));
        // The root chain is the visible ad's view and each ancestor up to the decor view.
        for (View onChain : Arrays.asList(ad, content, controller.get().getWindow().getDecorView())) {
            assertEquals(ViewType.ROOT_VIEW, tracker.getViewState(onChain));
        }
        assertEquals(ViewType.UNDERLYING_VIEW, tracker.getViewState(other));

        // After setObstructed, views off the chain turn to obstruction while views on it stay
        // root.
        tracker.setObstructed();
        assertEquals(ViewType.OBSTRUCTION_VIEW, tracker.getViewState(other));
        assertEquals(ViewType.ROOT_VIEW, tracker.getViewState(ad));

        // reset clears the chain, the obstruction flag and the id sets.
        tracker.reset();
        assertEquals(ViewType.UNDERLYING_VIEW, tracker.getViewState(ad));
        assertEquals(ViewType.UNDERLYING_VIEW, tracker.getViewState(other));
        assertTrue(tracker.getVisibleIds().isEmpty());
    }

    @Test
    public void popsReturnVisibleAdsRecordsOnceSortedUntilReset() {
        View adA = view(View.VISIBLE);
        View adB = view(View.VISIBLE);
        View shared = view(View.VISIBLE);
        View ignored = view(View.VISIBLE);
        View hiddenChild = view(View.VISIBLE);
        // b is listed before a and both share one child; b also has an ignored child, and the
        // hidden ad h has a child of its own.
        ViewTracker tracker = checked(true,
                new FakeAd("b", adB).child(shared, false).child(ignored, true),
                new FakeAd("a", adA).child(shared, false),
                new FakeAd("h", view(View.INVISIBLE)).child(hiddenChild, false));

        // The ad's own view yields its id once, then null.
        assertEquals("a", tracker.popViewSite(adA));
        assertNull(tracker.popViewSite(adA));
        // The shared child lists both ids sorted, a before b, although b came first; the record is
        // handed out only once.
        assertEquals(Arrays.asList("a", "b"), tracker.popViewAdIds(shared));
        assertNull(tracker.popViewAdIds(shared));
        // Neither an ignored child nor a child of a hidden ad is ever recorded.
        assertNull(tracker.popViewAdIds(ignored));
        assertNull(tracker.popViewAdIds(hiddenChild));

        // Checking again records the views anew; reset then clears them, so nothing is left to
        // pop.
        tracker.checkViews();
        tracker.reset();
        assertNull(tracker.popViewSite(adB));
        assertNull(tracker.popViewAdIds(shared));
        assertTrue(tracker.getHiddenIds().isEmpty());
    }
}
