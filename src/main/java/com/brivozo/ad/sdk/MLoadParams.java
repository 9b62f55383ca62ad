/*
 * Carries one load's settings from the caller to AdManager: the site that keys the loaded ad, the
 * container it is shown in, and the listener told of its events. The fields stay mutable and are
 * read when the callbacks run, so a setter called after loadAd changes where the result goes.
 */
package com.brivozo.ad.sdk;

import com.brivozo.ad.sdk.internal.IAdListener;

/**
 * How one load delivers its ad.
 */
public class MLoadParams {
    private MAdContainer adContainer;
    private String appSite;
    private IAdListener iAdListener;
    private long loadStart;
    private long loadPeriod;

    public MAdContainer getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(MAdContainer adContainer) {
        this.adContainer = adContainer;
    }

    public String getAppSite() {
        return appSite;
    }

    public void setAppSite(String appSite) {
        this.appSite = appSite;
    }

    public IAdListener getiAdListener() {
        return iAdListener;
    }

    public void setiAdListener(IAdListener iAdListener) {
        this.iAdListener = iAdListener;
    }

    /**
     * The request time, handed back with the ad.
     */
    public long getLoadStart() {
        return loadStart;
    }

    public void setLoadStart(long loadStart) {
        this.loadStart = loadStart;
    }

    public void setLoadPeriod(long loadPeriod) {
        this.loadPeriod = loadPeriod;
    }
}
