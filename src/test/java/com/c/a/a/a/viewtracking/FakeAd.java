/*
 * A TrackedView test double. It returns a fixed id and view, plus an active flag tests can flip,
 * and the child views added through child(). It keeps every impression and click payload in lists
 * the tests read. session() wraps several fakes in an AdSession whose list never changes, and
 * decode() turns a Base64 payload back into its UTF-8 text.
 */
package com.c.a.a.a.viewtracking;

import android.util.Base64;
import android.view.View;

import com.admeasure.sdk.library.core.ads.view.TrackedView;
import com.admeasure.sdk.library.core.child.ViewChild;
import com.admeasure.sdk.library.core.child.ViewChildren;
import com.admeasure.sdk.library.core.session.AdSession;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tracked ad as the library's caller hands it in; records the payloads it receives. */
final class FakeAd implements TrackedView {
    /**
     * Plain lists written by whichever thread delivers the reports and read by the tests' polling
     * loops.
     */
    final List<String> impressions = new ArrayList<>();
    final List<String> clicks = new ArrayList<>();
    /**
     * Left non-final so a test can mark the ad inactive before tracking.
     */
    boolean active = true;
    private final String id;
    private final View view;
    private final List<ViewChild> children = new ArrayList<>();

    FakeAd(String id, View view) {
        this.id = id;
        this.view = view;
    }

    static AdSession session(FakeAd... ads) {
        // Copied once into a new list, so the session always offers the same ads in the given
        // order.
        final List<TrackedView> list = new ArrayList<TrackedView>(Arrays.asList(ads));
        return () -> list;
    }

    static String decode(String payload) {
        return new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Returns this so calls chain; the flag is what isIgnored reports for that child alone.
     */
    FakeAd child(final View child, final boolean ignored) {
        children.add(new ViewChild() {
            @Override
            public boolean isIgnored() {
                return ignored;
            }

            @Override
            public Object getView() {
                return child;
            }
        });
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public ViewChildren getChildViews() {
        // Each call wraps the live list, so children added later are seen too.
        return () -> children;
    }

    @Override
    public void reportImpression(String payload, double time) {
        // The time argument is not kept; tests read the time from inside the decoded payload
        // instead.
        impressions.add(payload);
    }

    @Override
    public void reportClick(String payload, double time) {
        clicks.add(payload);
    }
}
