/*
 * Hands the measuring code every ad of one session as TrackedView objects.
 */
package com.admeasure.sdk.library.core.session;

import com.admeasure.sdk.library.core.ads.view.TrackedView;

import java.util.List;

/**
 * The ads that one measuring session tracks. The library's caller makes it.
 */
public interface AdSession {
    List<TrackedView> getTrackedViews();
}
