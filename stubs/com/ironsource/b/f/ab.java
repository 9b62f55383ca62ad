// Stand-in for the interstitial/rewarded mediation SDK: its interstitial listener.
package com.ironsource.b.f;

import com.ironsource.b.d.b_2;

public interface ab {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(b_2 error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(b_2 error);

    void onInterstitialAdClicked();
}
