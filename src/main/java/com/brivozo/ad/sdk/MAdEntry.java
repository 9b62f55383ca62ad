/*
 * Binds a loaded offer's first ad to the load parameters and to the server request that gave it.
 * AdManager keeps one per site, uses the request to clear the stored offer, and reads the listener
 * and container from the params at show time.
 */
package com.brivozo.ad.sdk;

import com.ms.cps.core.net.model.AdRequest2;
import com.ms.cps.core.net.model.ResponseAdInfo;

/**
 * A loaded ad of a site, waiting to be shown.
 */
public class MAdEntry {
    private final MLoadParams params;
    private final AdRequest2 request;
    private final ResponseAdInfo.AdInfo adInfo;

    public MAdEntry(MLoadParams params, AdRequest2 request, ResponseAdInfo.AdInfo adInfo) {
        this.params = params;
        this.request = request;
        this.adInfo = adInfo;
    }

    public String getAppSite() {
        return params.getAppSite();
    }

    /**
     * The request time of the load that gave this ad.
     */
    public long getOutTime() {
        return params.getLoadStart();
    }

    public MLoadParams getParams() {
        return params;
    }

    public AdRequest2 getRequest() {
        return request;
    }

    public ResponseAdInfo.AdInfo getAdInfo() {
        return adInfo;
    }
}
