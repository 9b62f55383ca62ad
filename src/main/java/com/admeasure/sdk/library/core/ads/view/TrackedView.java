/*
 * Gives a measuring session each ad's id, view and active flag, and takes that ad's impression and
 * click reports, each with a payload and a time.
 */
package com.admeasure.sdk.library.core.ads.view;

import android.view.View;

import com.admeasure.sdk.library.core.child.ViewChildren;

/**
 * One tracked ad: its view, its child views, and where its reports go.
 */
public interface TrackedView {
    String getId();

    View getView();

    boolean isActive();

    ViewChildren getChildViews();

    void reportImpression(String payload, double time);

    void reportClick(String payload, double time);
}
