// Stand-in for the interstitial/rewarded mediation SDK: its rewarded-video listener.
package com.ironsource.b.f;

import com.ironsource.b.d.b_2;
import com.ironsource.b.e.k;

public interface m {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(k placement);

    void onRewardedVideoAdShowFailed(b_2 error);

    void onRewardedVideoAdClicked(k placement);
}
