/*
 * Receives a load's outcome and later ad events with its MAdEntry; a load error carries only the
 * site, the code as text and the load start.
 */
package com.brivozo.ad.sdk.internal;

import com.brivozo.ad.sdk.MAdEntry;

public interface IAdListener {
    void onAdLoaded(MAdEntry entry);

    void onAdClicked(MAdEntry entry);

    void onAdClosed(MAdEntry entry);

    void onAdImpressed(MAdEntry entry);

    void onAdPlayCompleted(MAdEntry entry);

    void onAdLoadError(String site, String errCode, long adReqTime, String error);
}
