// Stand-in for the interstitial/rewarded mediation SDK (an ad service, not rebuilt here): no network;
// an interstitial is ready once loaded, a rewarded video once started, and a show plays its
// callbacks in order at once.
package com.ironsource.b;

import android.app.Activity;

import com.ironsource.b.d.b_2;
import com.ironsource.b.e.k;
import com.ironsource.b.f.ab;

public final class m {
    private static ab interstitialListener;
    private static com.ironsource.b.f.m rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;

    private m() {
    }

    public enum a_2 {
        INTERSTITIAL, REWARDED_VIDEO
    }

    /** Network-state tracking; the stand-in has no network. */
    public static void a(Activity activity, boolean trackNetworkState) {
    }

    public static void a(ab listener) {
        interstitialListener = listener;
    }

    public static void a(com.ironsource.b.f.m listener) {
        rewardedListener = listener;
    }

    /** Starts the SDK for the given ad units; a rewarded video becomes available. */
    public static void a(Activity activity, String appKey, a_2... adUnits) {
        for (a_2 unit : adUnits) {
            if (unit == a_2.REWARDED_VIDEO) {
                rewardedAvailable = true;
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAvailabilityChanged(true);
                }
            }
        }
    }

    /** Loads an interstitial. */
    public static void g() {
        interstitialReady = true;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdReady();
        }
    }

    public static boolean i() {
        return interstitialReady;
    }

    public static boolean e() {
        return rewardedAvailable;
    }

    /** Shows the loaded interstitial at this placement. */
    public static void l(String placement) {
        if (interstitialListener == null) {
            return;
        }
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new b_2("no interstitial loaded for " + placement));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    /** Shows a rewarded video at this placement. */
    public static void h(String placement) {
        if (rewardedListener == null) {
            return;
        }
        if (!rewardedAvailable) {
            rewardedListener.onRewardedVideoAdShowFailed(new b_2("no rewarded video for " + placement));
            return;
        }
        rewardedListener.onRewardedVideoAdOpened();
        rewardedListener.onRewardedVideoAdStarted();
        rewardedListener.onRewardedVideoAdEnded();
        rewardedListener.onRewardedVideoAdRewarded(new k(placement));
        rewardedListener.onRewardedVideoAdClosed();
    }

    /** Activity resumed. */
    public static void a(Activity activity) {
    }

    /** Activity paused. */
    public static void b(Activity activity) {
    }
}
