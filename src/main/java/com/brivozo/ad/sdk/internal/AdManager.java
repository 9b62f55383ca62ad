/*
 * A load fans out over the request's slots. Each slot's offer comes from the stored copy or the
 * server, and its first image is fetched. The offer's first ad is then kept under the site until
 * displayAd removes it, shows it and clears the stored offer. Prefetch runs the same fetch but
 * keeps nothing in memory, so a later load finds the stored offer without spending a request
 * count.
 */
package com.brivozo.ad.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;
import com.ms.cps.core.component.TaskRunner;
import com.ms.cps.core.internal.filter.AdInfoProcessorFactory;
import com.ms.cps.core.net.HttpClient;
import com.ms.cps.core.net.ResponseCallback;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.net.model.AdRequest2;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.net.offer.OfferApi;
import com.ms.cps.core.util.CacheUtil;
import com.ms.cps.core.util.SpAdUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads offers for the configured slots and shows them in their sites' containers. A loaded ad
 * waits per site until it is shown. Listener calls come on the main thread.
 */
public class AdManager {
    /**
     * Failures from OfferApi or HttpClient pass through with their own codes, so a listener sees
     * those mixed with these.
     */
    public static final int ERROR_NO_SLOT = 1;
    public static final int ERROR_COUNT_SPENT = 2;
    public static final int ERROR_NO_OFFER = 3;

    /**
     * Holds at most one ad per site, and a later successful load replaces an entry not yet shown.
     * It is a ConcurrentHashMap, so the put from a fetch callback and the remove in displayAd need
     * no lock.
     */
    private final Map<String, MAdEntry> loadedAds = new ConcurrentHashMap<>();

    /**
     * Package-private, so outside code reaches the one instance only through
     * AdHelper.getAdManager.
     */
    AdManager() {
    }

    /**
     * True while an ad loaded for the site waits to be shown. The flag is not used.
     */
    public boolean adAvailable(Context context, String site, long adReqTime, boolean flag) {
        return loadedAds.containsKey(site);
    }

    /**
     * Shows the site's loaded ad in its container, once; the stored offer is cleared so that the
     * next load asks the server again. Call it on the main thread. The flag is not used.
     */
    public void displayAd(Context context, String site, long adReqTime, boolean flag) {
        // Using remove makes the show one-shot: a second displayAd finds null and returns until
        // another load succeeds.
        final MAdEntry entry = loadedAds.remove(site);
        if (entry == null) {
            return;
        }
        // With the stored offer cleared, fetchOffer for this request goes to the server next time
        // and spends a count.
        SpAdUtil.clearResponseAdInfo(entry.getRequest());
        MAdContainer container = entry.getParams().getAdContainer();
        // Without a container the listener still hears onAdImpressed; only the view step is
        // skipped.
        if (container != null) {
            show(container, entry);
        }
        IAdListener listener = entry.getParams().getiAdListener();
        if (listener != null) {
            listener.onAdImpressed(entry);
        }
    }

    public void loadAd(Context context, IRequest request) {
        final MLoadParams params = request.loadParams();
        List<MSlot> slots = request.adSlots();
        // A null or empty slot list ends the load at once with ERROR_NO_SLOT.
        if (slots == null || slots.isEmpty()) {
            loadError(params, ERROR_NO_SLOT, "no slot for site " + params.getAppSite());
            return;
        }
        // Slots are fetched without waiting on each other. Each success replaces the site's entry
        // and fires its own onAdLoaded, so with two successful slots the listener hears two loads
        // and the one put last is shown.
        for (MSlot slot : slots) {
            final AdRequest2 adRequest = requestFor(slot);
            fetchOffer(adRequest, new ResponseCallback<ResponseAdInfo>() {
                @Override
                public void onSuccess(ResponseAdInfo offer) {
                    final MAdEntry entry = new MAdEntry(params, adRequest, offer.getAdInfos().get(0));
                    // It is stored before the listener is told, so adAvailable is already true
                    // inside onAdLoaded.
                    loadedAds.put(params.getAppSite(), entry);
                    final IAdListener listener = params.getiAdListener();
                    if (listener != null) {
                        // Posted to the main-thread handler, so the listener runs there whatever
                        // thread the fetch finished on.
                        TaskRunner.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdLoaded(entry);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    // Each slot reports on its own, so one slot may fail while another loads.
                    loadError(params, errorCode, message);
                }
            });
        }
    }

    /**
     * Fetches and stores the slot's offer ahead of use.
     */
    void prefetch(MSlot slot) {
        // The empty onSuccess is enough, because fetchOffer has already saved the offer and
        // fetched its image.
        fetchOffer(requestFor(slot), new ResponseCallback<ResponseAdInfo>() {
            @Override
            public void onSuccess(ResponseAdInfo offer) {
            }

            @Override
            public void onFailure(int errorCode, String message) {
                AdLog.e("prefetch failed: " + errorCode + " " + message);
            }
        });
    }

    private static AdRequest2 requestFor(MSlot slot) {
        Locale locale = Locale.getDefault();
        return new AdRequest2(SpAdUtil.getAdAppKey(), slot.getPid(), slot.getAdType(),
                locale.getLanguage(), locale.getCountry(), null, 1);
    }

    /**
     * The stored offer of the request if there is one, else a new one from the server, counted
     * on the slot's config, filtered and stored; then its image goes to the disk cache.
     */
    private static void fetchOffer(final AdRequest2 adRequest, final ResponseCallback<ResponseAdInfo> callback) {
        // A stored offer skips the count check and the server, so a prefetched offer costs nothing
        // at load time.
        ResponseAdInfo stored = SpAdUtil.getResponseAdInfo(adRequest);
        if (stored != null) {
            fetchImage(stored, callback);
            return;
        }
        AdConfig config = SpAdUtil.getAdConfig(adRequest.getAdType());
        // A missing config or a spent count fails with ERROR_COUNT_SPENT before any request is
        // sent.
        if (config == null || config.isExpireCount()) {
            callback.onFailure(ERROR_COUNT_SPENT, "no requests left for " + adRequest.getAdType());
            return;
        }
        // The count is raised and saved before the request, so a failed or empty request still
        // uses one up.
        config.increaseCount();
        SpAdUtil.refreshResponseAdConfig();
        OfferApi.requestOffer(adRequest, new ResponseCallback<ResponseAdInfo>() {
            @Override
            public void onSuccess(ResponseAdInfo result) {
                // A null result and a result the ad type's filter drops both end as
                // ERROR_NO_OFFER.
                ResponseAdInfo offer = result == null ? null
                        : AdInfoProcessorFactory.forKey(adRequest.getAdType()).applyFilter(result);
                if (offer == null) {
                    callback.onFailure(ERROR_NO_OFFER, "empty offer for " + adRequest.getPid());
                    return;
                }
                // It is saved before the image fetch, so the offer stays stored even if the image
                // then fails.
                SpAdUtil.saveResponseAdInfo(adRequest, offer);
                fetchImage(offer, callback);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                callback.onFailure(errorCode, message);
            }
        });
    }

    /**
     * A failed image leaves the ad to show its text.
     */
    private static void fetchImage(final ResponseAdInfo offer, final ResponseCallback<ResponseAdInfo> callback) {
        String url = imageUrl(offer.getAdInfos().get(0));
        if (url == null) {
            callback.onSuccess(offer);
            return;
        }
        // Only completion matters here; show later looks the image up in CacheUtil by its URL key.
        HttpClient.getInstance().get(url, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                callback.onSuccess(offer);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                AdLog.e("image failed: " + errorCode + " " + message);
                // Reporting success here means a missing image never fails the load.
                callback.onSuccess(offer);
            }
        });
    }

    private static String imageUrl(ResponseAdInfo.AdInfo ad) {
        List<ResponseAdInfo.Image> images = ad.getImages();
        return images == null || images.isEmpty() ? null : images.get(0).getUrl();
    }

    private static void loadError(MLoadParams params, final int errorCode, final String message) {
        AdLog.e("load failed: " + params.getAppSite() + " " + errorCode + " " + message);
        final IAdListener listener = params.getiAdListener();
        // Site and load start are read now, so the posted call reports these values even if params
        // change before it runs.
        final String site = params.getAppSite();
        final long loadStart = params.getLoadStart();
        if (listener != null) {
            TaskRunner.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoadError(site, String.valueOf(errorCode), loadStart, message);
                }
            });
        }
    }

    /**
     * The cached image, else the title and content; a click opens click_url.
     */
    private static void show(MAdContainer container, final MAdEntry entry) {
        final ResponseAdInfo.AdInfo ad = entry.getAdInfo();
        final Context context = container.getContext();
        String url = imageUrl(ad);
        // Any missing step, whether no URL, no cache path or an undecodable file, falls through to
        // the text view.
        String path = url == null ? null : CacheUtil.getCacheFilePath(CacheUtil.key(url));
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        View view;
        if (bitmap != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);
            view = image;
        } else {
            TextView text = new TextView(context);
            // Title and content go on two lines; a null field shows as the word null.
            text.setText(ad.getTitle() + "\n" + ad.getContent());
            view = text;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty click_url only skips opening the link; the listener still hears
                // the click.
                if (!TextUtils.isEmpty(ad.getClickUrl())) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl())));
                }
                IAdListener listener = entry.getParams().getiAdListener();
                if (listener != null) {
                    listener.onAdClicked(entry);
                }
            }
        });
        // Clearing first leaves exactly one ad view after repeated shows.
        container.removeAllViews();
        container.addView(view);
    }
}
