/*
 * Bridges two ad back ends to a Unity game, sending each ad event to the Unity object "GSdk" as a
 * JSON string with an "adSite" field. The "banner" site goes through AdHelper's ad manager and
 * loads into a view container. Banner checks that arrive before onInit are held in pendingRequests
 * and replayed once init completes. Every other site goes through static calls on
 * com.ironsource.b.m, picked by getSiteType. Those full-screen callbacks carry no site, so
 * displayAd records it in currentAd for them to report. setActivity (or setContext) must run
 * before any banner call, because those calls read activity.get() and the field starts null.
 */
package com.brivozo.ad.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.IMSdkListener;
import com.brivozo.ad.sdk.LogEvent;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;
import com.brivozo.ad.sdk.SlotUtils;
import com.brivozo.ad.sdk.internal.AdHelper;
import com.brivozo.ad.sdk.internal.IAdListener;
import com.brivozo.ad.sdk.internal.IRequest;
import com.brivozo.ad.sdk.iout.IInteractive;
import com.ironsource.b.d.b_2;
import com.ironsource.b.e.k;
import com.ironsource.b.f.ab;
import com.ironsource.b.f.m;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class GGame implements IMSdkListener, IAdListener, IInteractive, ab, m {

    /**
     * Concatenation gives "[MS GGame", with no closing bracket.
     */
    private static final String TAG = "[MS" + " " + GGame.class.getSimpleName();

    /**
     * Lazily created by getInstance. adRequest passes it as the load listener, so banner callbacks
     * reach this one object.
     */
    @SuppressLint("StaticFieldLeak")
    private static GGame instance = null;

    /**
     * Weak, so the singleton does not keep a finished Activity alive. get() can return null once
     * the Activity is collected, and callers pass that value straight on.
     */
    private WeakReference<Activity> activity;

    /**
     * Holds the banner view. Set only through setAdContainer. While it is null, adAvailable
     * requests no banner load and adRequest loads the banner with no container.
     */
    private FrameLayout bannerContainer;

    /**
     * Bound to the main looper, so the work posted by displayAd, adRequest, changeSiteVisibility
     * and the delayed banner and Launch displays runs on the UI thread whatever thread called
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Last full-screen site and request time. The callbacks report currentAd.site; a rewarded
     * placement other than the default replaces it.
     */
    class Entry {
        String site;
        long time;
    }

    /**
     * Becomes true in onInit. Until then, banner availability checks are queued instead of
     * reaching the ad manager.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Filled only in the banner branch of adAvailable, so its one possible key is "banner" and it
     * holds the latest request time.
     */
    private ConcurrentHashMap<String, Long> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Set only when a "Launch" interstitial closes. After that, displayAd ignores "Launch" and
     * scheduled Launch runs do nothing.
     */
    private volatile AtomicBoolean launchShown = new AtomicBoolean(false);

    /**
     * Written on the main thread in displayAd and by the rewarded callbacks, read by the callbacks.
     */
    private volatile Entry currentAd = new Entry();

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GGame() {
    }

    public static GGame getInstance() {

        try {
            // Locking on the class keeps two threads from each creating an instance. If
            // construction throws, the exception is printed and null is returned.
            synchronized (GGame.class) {
                if (instance == null) {
                    instance = new GGame();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    @Deprecated
    public void setContext(Context context) {
        // Replaces the reference only when none is held or it has been collected, so a live
        // Activity set earlier wins. A Context that is not an Activity fails the cast.
        if (activity == null || activity.get() == null) {
            activity = new WeakReference<>((Activity) context);
        }
    }

    public void setActivity(Activity activity) {

        // Unlike setContext, this replaces any held Activity and then registers this object under
        // both listener interfaces, ab and m, before the initialising calls.
        this.activity = new WeakReference<>(activity);

        com.ironsource.b.m.a(activity, false);
        com.ironsource.b.m.a((ab) this);
        com.ironsource.b.m.a((m) this);
        com.ironsource.b.m.a(activity, "YOUR_IRONSOURCE_APP_KEY", com.ironsource.b.m.a_2.INTERSTITIAL,
                com.ironsource.b.m.a_2.REWARDED_VIDEO);
        com.ironsource.b.m.g();
    }

    @Override
    public void onInit() {

        Log.e(TAG, "[ onInit ] 初始化完成，检查缓存请求 ");

        // Set before the replay, so that the replayed requests load instead of being cached again.
        initialized.set(true);

        if (pendingRequests.isEmpty()) {
            Log.e(TAG, "[ onInit ] 无缓存请求 ");
        } else {
            // Each replay runs with initialized already true. It checks the ad manager, and if no
            // banner is ready and a container exists, it calls adRequest.
            for (Map.Entry<String, Long> request : pendingRequests.entrySet()) {
                adAvailable(request.getKey(), request.getValue());
            }
        }
    }

    @Override
    public void onAdLoaded(@NonNull MAdEntry entry) {

        // Null is checked despite @NonNull, because the annotation does not stop a caller from
        // passing null.
        if (entry != null) {

            //可以显示广告了
            UnityPlayer.UnitySendMessage("GSdk", "onAdAvailable", buildAdInfo(entry.getAppSite(), entry.getOutTime()));

            //15s 自动展示
            if (entry.getAppSite().equals("banner")) {

                // Each banner load posts its own display 15000 ms (15 * 1000) later, so repeated
                // loads queue repeated displays. displayAd checks availability again before
                // showing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayAd("banner", new Date().getTime());
                    }
                }, 15 * 1000);
            }
        }
    }

    @Override
    public void onAdClicked(MAdEntry entry) {

        if (entry == null) return;

        // The click is logged before Unity is told, so the event is recorded even if the Unity
        // call throws.
        LogEvent.getInstance().logEvent(entry.getAppSite(), "adClick");

        Log.d(TAG, "< onAdClicked > [ " + entry.getAppSite());

        UnityPlayer.UnitySendMessage("GSdk", "onAdClicked", buildSiteJson(entry.getAppSite()));
    }

    @Override
    public void onAdClosed(MAdEntry entry) {

        if (entry == null) return;

        UnityPlayer.UnitySendMessage("GSdk", "onAdClosed", buildSiteJson(entry.getAppSite()));
    }

    @Override
    public void onAdImpressed(MAdEntry entry) {

        //获得了广告信息，并在显示中
        if (entry == null) return;

        LogEvent.getInstance().logEvent(entry.getAppSite(), "adImpression");

        Log.d(TAG, "< onAdImpressed > [ " + entry.getAppSite());

        UnityPlayer.UnitySendMessage("GSdk", "onAdImpressed", buildSiteJson(entry.getAppSite()));
    }

    @Override
    public void onAdPlayCompleted(MAdEntry entry) {

        //播放结束
        Log.d(TAG, "播放完成------");

        if (entry == null) return;

        Log.d(TAG, "< onAdPlayCompleted > [ " + entry.getAppSite());

        UnityPlayer.UnitySendMessage("GSdk", "onAdPlayCompleted", buildSiteJson(entry.getAppSite()));
    }

    @Override
    public boolean adAvailable(String site, long adReqTime) {

        Log.e(TAG, "[ adAvailable ]  [ " + site + " ] [ " + adReqTime + " ]");

        // Only "banner" is answered by the ad manager and can be queued. Every other site goes to
        // the switch below, which does not look at initialized.
        if ("banner".equals(site)) {

            if (initialized.get()) {
                // When no banner is ready, the code below starts a load, so the caller can poll
                // again later.
                boolean available = AdHelper.getAdManager().adAvailable(activity.get(), site, adReqTime, false);

                if (!available) {

                    Log.e(TAG, "adAvailable() [ no ad ] ");

                    if ("banner".equals(site)) {
                        // Without a container there is nowhere to place the banner, so no load is
                        // started.
                        if (bannerContainer != null) {
                            adRequest(site, adReqTime);
                        }
                    } else {
                        adRequest(site, adReqTime);
                    }
                }

                return available;
            } else {

                Log.e(TAG, "[ adAvailable ] 初始化未完成，已缓存请求 [ " + site + " ] [ " + adReqTime + " ]");
                // Keeps one entry per site, so a later call overwrites the earlier request time.
                pendingRequests.remove(site);
                pendingRequests.put(site, adReqTime);
            }

            return false;
        } else {

            // Type 1 is "EveryLevel" or "Launch", and type 4 is any other non-empty site. An empty
            // or null site gives -1, matches no case and returns false.
            switch (getSiteType(site)) {
                case 1:
                    // For type 1, g() is called when i() is false, and i() is then asked again.
                    // The second answer is what the caller gets.
                    if (!com.ironsource.b.m.i()) {
                        com.ironsource.b.m.g();
                    }
                    return com.ironsource.b.m.i();
                case 4: {
                    return com.ironsource.b.m.e();
                }
            }
        }

        return false;
    }

    @Override
    public void displayAd(final String site, final long adReqTime) {

        Log.e(TAG, "[ displayAd ]  [ " + site + " ] [ " + adReqTime + " ]");

        // Posted to the main thread, so showing happens after this method returns and the caller
        // gets no result.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if ("banner".equals(site)) {
                    // "reqImpression" is logged for every banner display request, and "skipReqImp"
                    // is also logged when no banner is ready.
                    LogEvent.getInstance().logEvent(site, "reqImpression");
                    if (AdHelper.getAdManager().adAvailable(activity.get(), site, adReqTime, false)) {
                        AdHelper.getAdManager().displayAd(activity.get(), site, adReqTime, false);
                    } else {
                        LogEvent.getInstance().logEvent(site, "skipReqImp");
                    }
                } else {

                    // Once a Launch interstitial has closed, later Launch displays are dropped,
                    // including those from scheduleLaunchAd.
                    if (launchShown.get() && "Launch".equals(site)) {
                        return;
                    }

                    // Recorded before the show call, so the callbacks that follow report this
                    // site. The fields change even when no show happens, for example when the site
                    // type is -1.
                    currentAd.site = site;
                    currentAd.time = adReqTime;

                    // The show call runs only if the matching readiness check is true. Otherwise
                    // nothing is shown, and no callback tells Unity.
                    switch (getSiteType(site)) {
                        case 1:
                            if (com.ironsource.b.m.i()) {
                                com.ironsource.b.m.l(site);
                            }
                            break;
                        case 4:
                            if (com.ironsource.b.m.e()) {
                                com.ironsource.b.m.h(site);
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void changeSiteVisibility(final String site, final int visibility) {

        Log.d(TAG, "<changeSiteVisibility> [ " + site + " ]  [ " + visibility + " ] ");

        handler.post(new Runnable() {
            @Override
            public void run() {

                if ("banner".equals(site) && bannerContainer != null) {
                    // Only View.VISIBLE keeps the banner shown. Any other value, INVISIBLE
                    // included, becomes GONE, so the banner also gives up its layout space.
                    bannerContainer.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void adRequest(final String site, final long adReqTime) {

        Log.e(TAG, "[ adRequest ]  [ " + site + " ] [ " + adReqTime + " ]");

        // Runs on the main thread. Banner requests load into the one container in bannerContainer,
        // inflated by the first; other sites load with no container.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The IRequest is built lazily: the manager calls adSlots and loadParams itself.
                // The slots are whatever SlotUtils lists for the site.
                AdHelper.getAdManager().loadAd(activity.get(), new IRequest() {

                    @Override
                    public List<MSlot> adSlots() {
                        return SlotUtils.getSlotsByAdSite(site);
                    }

                    @Override
                    public MLoadParams loadParams() {

                        MLoadParams params = new MLoadParams();

                        // The container starts null, and only the banner branch below replaces it,
                        // so every other site loads without a view.
                        params.setAdContainer(null);

                        params.setAppSite(site);

                        // A time of 0 or less becomes -1. For example, 0 gives -1 and 5000 stays
                        // 5000.
                        long reqTime = adReqTime > 0 ? adReqTime : -1;

                        if ("banner".equals(site)) {
                            if (bannerContainer != null) {

                                // The container must be empty or hold an MAdContainer at index 0.
                                // The first banner request inflates one, and later requests reuse
                                // it.
                                MAdContainer adContainer = (MAdContainer) bannerContainer.getChildAt(0);
                                if (adContainer == null) {
                                    // The layout is looked up by the name "banner_layout" in the
                                    // app's own package at run time. It is inflated without a
                                    // parent and then added at wrap_content size.
                                    adContainer = (MAdContainer) LayoutInflater.from(activity.get()).inflate(activity.get().getResources().getIdentifier("banner_layout", "layout", activity.get().getPackageName()), null);

                                    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    bannerContainer.addView(adContainer, contentParams);
                                }

                                params.setAdContainer(adContainer);
                            }
                        }

                        // The static instance is used rather than an inner-class reference to the
                        // outer object. Both name the same singleton.
                        params.setiAdListener(instance);

                        params.setLoadStart(reqTime);

                        params.setLoadPeriod(0);

                        return params;
                    }
                });
            }
        });
    }

    /**
     * This must be called before banner requests for them to load or show. Passing null stops
     * further banner loads.
     */
    public void setAdContainer(FrameLayout adContainer) {
        this.bannerContainer = adContainer;
    }

    /**
     * For site "banner" and time 5000, the result is {"adSite":"banner","adReqTime":5000}. If put
     * throws, the error is printed and the fields added so far are returned.
     */
    private String buildAdInfo(String adSite, long adReqTime) {

        JSONObject object = new JSONObject();

        try {
            object.put("adSite", adSite);
            object.put("adReqTime", adReqTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * org.json drops a key whose value is null, so a null site, as in currentAd before any
     * displayAd, gives "{}".
     */
    private String buildSiteJson(String site) {

        JSONObject object = new JSONObject();

        try {
            object.put("adSite", site);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Readiness is only logged. Unity learns of interstitials only through the show and close
     * callbacks below.
     */
    @Override
    public void onInterstitialAdReady() {
        AdLog.e("call onInterstitialAdReady:  ");
    }

    @Override
    public void onInterstitialAdLoadFailed(b_2 ironSourceError) {
        AdLog.e("call onInterstitialAdLoadFailed :  " + ironSourceError.b());
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {

        // The site comes from currentAd, since this callback receives none.
        UnityPlayer.UnitySendMessage("GSdk", "onAdClosed", buildSiteJson(currentAd.site));

        // Closing the Launch ad marks it shown for good. Closing any other interstitial schedules
        // a Launch attempt 4 s later.
        if ("Launch".equals(currentAd.site)) {
            launchShown.set(true);
        } else {
            scheduleLaunchAd();
        }

        com.ironsource.b.m.g();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {

        // Unity gets the same "onAdImpressed" message as banner impressions, keyed by the site
        // displayAd recorded.
        UnityPlayer.UnitySendMessage("GSdk", "onAdImpressed", buildSiteJson(currentAd.site));
        LogEvent.getInstance().logEvent(currentAd.site, "adImpression");
    }

    @Override
    public void onInterstitialAdShowFailed(b_2 error) {

        // The failure is logged under the recorded site, and g() is called as it is after a close.
        // Unity is not notified.
        Log.e(TAG, error.b());
        LogEvent.getInstance().logEvent(currentAd.site, "show error");

        com.ironsource.b.m.g();
    }

    @Override
    public void onInterstitialAdClicked() {

        UnityPlayer.UnitySendMessage("GSdk", "onAdClicked", buildSiteJson(currentAd.site));
        LogEvent.getInstance().logEvent(currentAd.site, "adClick");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // A rewarded video opening is reported to Unity as an impression.
        UnityPlayer.UnitySendMessage("GSdk", "onAdImpressed", buildSiteJson(currentAd.site));
    }

    @Override
    public void onRewardedVideoAdStarted() {
    }

    @Override
    public void onRewardedVideoAdEnded() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        UnityPlayer.UnitySendMessage("GSdk", "onAdClosed", buildSiteJson(currentAd.site));
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        AdLog.e("call onRewardedVideoAvailabilityChanged:  ");
    }

    @Override
    public void onRewardedVideoAdRewarded(k placement) {

        // The "DefaultRewardedVideo" placement leaves currentAd.site, the requested site, unchanged.
        if (!"DefaultRewardedVideo".equals(placement.b())) {
            currentAd.site = placement.b();
        }

        // The reward is reported as "onAdPlayCompleted", the same message banners send when
        // playback ends.
        UnityPlayer.UnitySendMessage("GSdk", "onAdPlayCompleted", buildSiteJson(currentAd.site));
    }

    @Override
    public void onRewardedVideoAdShowFailed(b_2 error) {

        Log.e(TAG, error.b());
        LogEvent.getInstance().logEvent(currentAd.site, "show error");
    }

    @Override
    public void onRewardedVideoAdClicked(k placement) {

        // The same placement rule as in onRewardedVideoAdRewarded, so a click and a reward from
        // one video report the same site.
        if (!"DefaultRewardedVideo".equals(placement.b())) {
            currentAd.site = placement.b();
        }

        UnityPlayer.UnitySendMessage("GSdk", "onAdClicked", buildSiteJson(currentAd.site));

        LogEvent.getInstance().logEvent(currentAd.site, "adClick");
    }

    /**
     * Every resume posts another delayed Launch check, so resuming repeatedly before launchShown
     * is set can queue several displays.
     */
    public void onResume(Activity activity) {
        com.ironsource.b.m.a(activity);
        scheduleLaunchAd();
    }

    public void onPause(Activity activity) {
        com.ironsource.b.m.b(activity);
    }

    /**
     * Package-private and used for non-banner sites only. Only "EveryLevel" and "Launch" return 1.
     */
    int getSiteType(String site) {

        if (TextUtils.isEmpty(site)) {
            return -1;
        }

        switch (site) {
            case "EveryLevel":
            case "Launch":
                return 1;
            default:
                return 4;
        }
    }

    private void scheduleLaunchAd() {

        // launchShown is read when the runnable runs, 4000 ms (4 * 1000) later, not when it is
        // scheduled. The request time passed is 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!launchShown.get()) {
                    displayAd("Launch", 0);
                }
            }
        }, 4 * 1000);
    }

    /**
     * Load errors from the ad manager are ignored, and Unity is not told.
     */
    @Override
    public void onAdLoadError(String site, String errCode, long adReqTime, String error) {
    }

}
