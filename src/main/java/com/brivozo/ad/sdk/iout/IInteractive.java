/*
 * Per-site calls from the game: ask whether an ad is ready, show it, set its visibility.
 */
package com.brivozo.ad.sdk.iout;

/**
 * What the game asks of the SDK, per ad site.
 */
public interface IInteractive {
    boolean adAvailable(String site, long adReqTime);

    void displayAd(String site, long adReqTime);

    void changeSiteVisibility(String site, int visibility);
}
