package com.c.a.a.a.viewtracking;

import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.view.ViewParent;

import com.admeasure.sdk.library.core.ads.view.TrackedView;
import com.admeasure.sdk.library.core.child.ViewChild;
import com.admeasure.sdk.library.core.session.AdSession;
import com.admeasure.sdk.library.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Track which ad views are visible and which views are root views
 */
public class ViewTracker {
    /**
     * Ad id keyed by the ad's own view; filled only for ads found visible in checkViews.
     */
    private final HashMap<View, String> viewSites = new HashMap<>();
    /**
     * Child view to the ids of every visible ad that contains it. One child can belong to several
     * ads, and an id is added again on each checkViews pass until reset.
     */
    private final HashMap<View, ArrayList<String>> viewAdIds = new HashMap<>();
    /**
     * Every view on a fully visible chain from an ad view up to its top-most View parent.
     */
    private final HashSet<View> rootViews = new HashSet<>();
    private final AdSession session;

    /**
     * Ids only accumulate until reset, so an ad seen visible in one pass and hidden in a later one
     * is in both sets.
     */
    private final HashSet<String> visibleIds = new HashSet<>();
    private final HashSet<String> hiddenIds = new HashSet<>();

    private boolean obstructed;

    public ViewTracker(AdSession session) {
        this.session = session;
    }

    public HashSet<String> getVisibleIds() {
        return visibleIds;
    }

    public HashSet<String> getHiddenIds() {
        return hiddenIds;
    }

    /**
     * Check the session's ad views for whether they are visible.
     */
    public void checkViews() {
        // Inactive ads and ads without a view are added to neither set.
        for (TrackedView view : session.getTrackedViews())
        {
            View adView = view.getView();
            if (!view.isActive() || adView == null)
                continue;
            if (checkWindowChain(adView))
            {
                visibleIds.add(view.getId());
                viewSites.put(adView, view.getId());
                // Children are recorded only for ads found visible.
                trackChildren(view);
            }
            else {
                hiddenIds.add(view.getId());
            }
        }
    }

    /**
     * True only if the window has focus and every view from this one up to the last View parent
     * passes ViewUtils.isVisible.
     */
    private boolean checkWindowChain(View view)
    {
        if (!view.hasWindowFocus())
            return false;

        // Collected apart from rootViews so that a hidden ancestor partway up leaves rootViews
        // unchanged.
        HashSet<View> rootCandidates = new HashSet<>();
        while (view != null)
        {
            if (!ViewUtils.isVisible(view))
            {
                return false;
            }

            rootCandidates.add(view);

            ViewParent parent = view.getParent();
            if (parent instanceof View)
            {
                view = (View) parent;
            }
            else
            {
                // Assume that the eventual root is the window
                view = null;
            }
        }
        // The whole chain up to the window is visible
        rootViews.addAll(rootCandidates);
        return true;
    }

    // Record the ad's id for each of its child views that is not ignored.
    private void trackChildren(TrackedView view)
    {
        for (ViewChild wrapper : view.getChildViews().getAll())
        {
            if (wrapper.isIgnored())
                continue;
            // The cast assumes each child wrapper holds a View.
            addViewAd((View) wrapper.getView(), view);
        }
    }

    private void addViewAd(View view, TrackedView ad)
    {
        ArrayList<String> adIds = viewAdIds.get(view);
        if (adIds == null)
        {
            adIds = new ArrayList<>();
            viewAdIds.put(view, adIds);
        }

        adIds.add(ad.getId());
    }

    /**
     * Reset the tracker
     */
    public void reset() {
        viewSites.clear();
        viewAdIds.clear();
        rootViews.clear();

        visibleIds.clear();
        hiddenIds.clear();

        obstructed = false;
    }

    /**
     * Something is obstructing us
     */
    public void setObstructed()
    {
        obstructed = true;
    }

    /**
     * Returns and removes the ad id recorded for the view
     */
    public String popViewSite(View view)
    {
        // Null means either nothing is recorded at all or this view has no entry.
        if (viewSites.size() == 0)
            return null;
        String adId = viewSites.get(view);
        if (adId != null)
        {
            viewSites.remove(view);
        }
        return adId;
    }

    /**
     * Returns and removes the sorted ad ids recorded for the child view
     */
    public ArrayList<String> popViewAdIds(View view)
    {
        if (viewAdIds.size() == 0)
            return null;
        // The stored list is sorted in place, handed to the caller and no longer held here.
        ArrayList<String> ids = viewAdIds.get(view);
        if (ids != null) {
            viewAdIds.remove(view);
            Collections.sort(ids);
        }
        return ids;
    }

    /**
     * Get the state of the view to report back
     */
    public ViewType getViewState(View view)
    {
        // Root state wins over the obstruction flag, which stays set until reset.
        if (rootViews.contains(view))
            return ViewType.ROOT_VIEW;
        return obstructed ? ViewType.OBSTRUCTION_VIEW : ViewType.UNDERLYING_VIEW;
    }

    // Testing stuff
    @VisibleForTesting
    HashMap<View, String> getViewSites() {
        return viewSites;
    }

    @VisibleForTesting
    HashMap<View, ArrayList<String>> getViewAdIds() {
        return viewAdIds;
    }

    @VisibleForTesting
    HashSet<View> getRootViews()
    {
        return rootViews;
    }
}
